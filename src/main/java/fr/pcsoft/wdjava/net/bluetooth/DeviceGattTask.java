/*
 * Base for GATT tasks bound to one device. It keeps the manager's requests list in step with each
 * task's registration: register adds the task after the base registration, and unregister removes
 * it after the base unregistration. Both changes are made while holding the lock on that list.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.utils.Loader;

abstract class DeviceGattTask<T>
  extends Loader<T>
{ 
  final static int TYPE_READ = 1;
  final static int TYPE_WRITE = TYPE_READ << 1;
 
	  
  protected BluetoothDevice device;
  
  final BluetoothLeManager manager;
 
  
  @Override
  protected void register() {
    super.register();
    synchronized(manager.requests) {
    	manager.requests.add(this);
    }
  }
  @Override
  protected void unregister() {
    super.unregister();
    synchronized(manager.requests) {
    	manager.requests.remove(this);
    }
  }
    
  public BluetoothDevice getDevice() { return device; }

  DeviceGattTask(final BluetoothLeManager manager, final BluetoothDevice device){
    this.manager = manager;
    this.device = device;
  }
	  
}
