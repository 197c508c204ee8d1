/*
 * Base for script variables backed by an Android BluetoothDevice, which subclasses expose through
 * getDevice.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.poo.VariableBase;

@SuppressWarnings({ "rawtypes", "javadoc" })
public abstract class BluetoothDeviceHolder extends VariableBase
{
  abstract BluetoothDevice getDevice();
  }
