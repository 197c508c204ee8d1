/*
 * Starts one GATT read or write of a descriptor on the connection the manager holds for the task's
 * device. Unlike CharacteristicTask, it checks no property flags: it needs only an open
 * BluetoothGatt and an accepted request. Otherwise it fails the task with a BluetoothException
 * from one of three class-level messages. When the request is accepted, the task stays pending,
 * and getOperation and getDescriptor expose what was requested.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class DescriptorTask
  extends DeviceGattTask<byte[]>
{
  private BluetoothGattDescriptor descriptor;
  
  private int operation;
  final BluetoothLeManager manager;
	  
  @Override
  protected void load()
  {
    BluetoothGatt gatt = manager.gatts.get(device);
    // With no entry in manager.gatts, there is no connection for the device, so the task fails
    // with strings[0] before any request.
    if(gatt == null)
      fail(new BluetoothException(MessageFormatter.getMessage(strings[0],new String[0])));
    else if(operation != DeviceGattTask.TYPE_WRITE)
    {
      if (!gatt.readDescriptor(descriptor))
        fail(new BluetoothException(MessageFormatter.getMessage(strings[1],new String[0])));
    }
    else if(!gatt.writeDescriptor(descriptor))
          fail(new BluetoothException(MessageFormatter.getMessage(strings[2],new String[0])));
      
  }

	  
  public final int getOperation() { return operation; }
	  
  DescriptorTask(final BluetoothLeManager manager, final BluetoothDevice device, final BluetoothGattDescriptor gattDescriptor, final int type) {
    super(manager,device);
    this.manager = manager;
    descriptor = gattDescriptor;
    operation = type;
  }

	  
  public BluetoothGattDescriptor getDescriptor() { return descriptor; }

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
	    key = 76;
	    break;
	   case 1:
	    key = 34;
	    break;
	   case 2:
	    key = 62;
	    break;
	   case 3:
	    key = 58;
	    break;
	   default:
	    key = 102;
	   }

	   chars[index] = (char)(current ^ key);
	  }

	  return (new String(chars)).intern();
	 }

	 private static char[] toCharBuffer(String text)
	 {
	  char[] chars = text.toCharArray();
	  if(chars.length == 1) {
	   chars[0] ^= 102;
	  }

	  return chars;
	 }
	 static {
	  String encoded = "";
	  strings = new String[]{decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded))};
	 }
	 private static final String[] strings;
  	  
}
