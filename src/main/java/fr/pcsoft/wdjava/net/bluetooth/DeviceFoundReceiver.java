/*
 * Receiver for the discovery started by DiscoveryTask. For an intent whose action equals
 * strings[1], it reads the BluetoothDevice extra stored under strings[0] and appends it to the
 * manager's devices list, filtered by the task's flags. Intents with other actions are ignored.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver
  extends BroadcastReceiver
{
  /**
   * Gives access to the filter flags in task.states and, through task.manager, to the shared
   * device list.
   */
  final DiscoveryTask task;
  private static final String[] strings;
  static {
	    String encoded = "";
	    strings = new String[]{decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded))};
	   }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if(strings[1].equals(intent.getAction()))
    {
      BluetoothDevice bluetoothDevice = (BluetoothDevice)intent.getParcelableExtra(strings[0]);
      // Paired devices are only kept when flag 0x40 is set.
      if(((task.states & 0x40) == 64) 
          || (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED))
        task.manager.devices.add(bluetoothDevice);
    }
  }
	  
  DeviceFoundReceiver(final DiscoveryTask task) {
    super();
    this.task = task;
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
	    key = 86;
	    break;
	   case 1:
	    key = 114;
	    break;
	   case 2:
	    key = 31;
	    break;
	   case 3:
	    key = 95;
	    break;
	   default:
	    key = 67;
	   }

	   chars[index] = (char)(current ^ key);
	  }

	  return (new String(chars)).intern();
	 }

	 private static char[] toCharBuffer(String text)
	 {
	  char[] chars = text.toCharArray();
	  if(chars.length == 1) {
	   chars[0] ^= 67;
	  }

	  return chars;
	 }
}
