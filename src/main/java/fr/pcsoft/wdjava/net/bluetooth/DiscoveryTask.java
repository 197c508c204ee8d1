/*
 * Starts a classic Bluetooth discovery. load first stops any discovery through the manager, then
 * installs a new DeviceFoundReceiver in the manager's discoveryReceiver field, registers it for
 * actionFound, and asks the adapter to start. The receiver reads the states flags to decide
 * whether bonded devices are kept.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.Loader;

class DiscoveryTask
  extends Loader
{
  final BluetoothAdapter adapter;
  static {
	    String encoded = "";
	    actionFound = decrypt(toCharBuffer(encoded));
	   }
  final BluetoothManager2 manager;
  /**
   * Filter flags that DeviceFoundReceiver tests; bit 0x40 keeps devices that are already bonded.
   */
  final int states;

  @Override
  protected void load() {
    // Called before discoveryReceiver is replaced, because the assignment below overwrites the
    // manager's reference to any earlier receiver.
    manager.stopDiscovery();
    manager.discoveryReceiver = new DeviceFoundReceiver(this);
    ApplicationManager.getInstance().registerReceiver(manager.discoveryReceiver, new IntentFilter(actionFound), true);
    adapter.startDiscovery();
  }

  DiscoveryTask(final BluetoothManager2 manager, final int states, final BluetoothAdapter adapter) {
    this.manager = manager;
    this.states = states;
    this.adapter = adapter;
  }

 // Decodes an obfuscated string with a rotating XOR key.
 private static String decrypt(char[] chars)
 {
  int length = chars.length;

  for(int index = 0; length > index; ++index) {
   char current = chars[index];
   char key;
   switch(index % 5)
   {
   case 0:
    key = 27;
    break;
   case 1:
    key = 122;
    break;
   case 2:
    key = 98;
    break;
   case 3:
    key = 40;
    break;
   default:
    key = 'J';
   }

   chars[index] = (char)(current ^ key);
  }

  return (new String(chars)).intern();
 }

 private static char[] toCharBuffer(String text)
 {
  char[] chars = text.toCharArray();
  if(chars.length == 1) {
   chars[0] ^= 'J';
  }

  return chars;
 }

	 private static final String actionFound;
}
