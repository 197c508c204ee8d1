/*
 * Starts one GATT read or write of a characteristic on the connection the manager holds for the
 * task's device. load looks up the BluetoothGatt in manager.gatts, checks the characteristic's
 * property flags for the requested operation, and then issues the asynchronous request. Each
 * failure path ends the task with a BluetoothException built from one of five class-level
 * messages. When the request is accepted, the task only stays pending: the byte[] result is not
 * produced here, and getOperation and getCharacteristic expose what was requested.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class CharacteristicTask 
  extends DeviceGattTask<byte[]>
{
  private BluetoothGattCharacteristic characteristic;
  private int operation;
  final BluetoothLeManager manager;
 
  @Override
  protected void load()
  {
    BluetoothGatt gatt = manager.gatts.get(device);
    // With no entry for the device, no connection is registered, so the task fails at once with
    // strings[1].
    if(gatt != null) {
      // Any operation other than TYPE_WRITE, including TYPE_READ, is handled as a read.
      if(operation != TYPE_WRITE)
      {
        // A read needs PROPERTY_READ (0x02). For example, properties 0x08 masked with 0x02 give 0,
        // so the task fails with strings[4] without issuing any GATT request.
        if((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0)
          fail(new BluetoothException(MessageFormatter.getMessage(strings[4],new String[0])));
        else
        {
          // A false return means the stack did not accept the read, which fails with strings[2];
          // otherwise the task waits.
          if(!gatt.readCharacteristic(characteristic))
            fail(new BluetoothException(MessageFormatter.getMessage(strings[2],new String[0])));
        }
      }
      else
      {
        // A write is allowed if either write flag is set. For example, 0x04 alone (write without
        // response) passes, while 0x02 alone fails with strings[3].
        if(((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0)
            && ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0))
            fail(new BluetoothException(MessageFormatter.getMessage(strings[3],new String[0])));
        else
        {
          // writeCharacteristic sends the value already stored on the characteristic object, so
          // the caller must set it before the task loads; a false return fails with strings[0].
          if (!gatt.writeCharacteristic(characteristic))
            fail(new BluetoothException(MessageFormatter.getMessage(strings[0],new String[0])));
          }
        }
    }
    else
      fail(new BluetoothException(MessageFormatter.getMessage(strings[1],new String[0])));
  }
	  	  
  /**
   * The manager is kept both by the superclass, for request registration, and here, where load
   * reads its gatts map.
   */
  CharacteristicTask(final BluetoothLeManager manager, final BluetoothDevice device, final BluetoothGattCharacteristic characteristic, final int operation) {
    super(manager, device);
    this.manager = manager;
    this.characteristic = characteristic;
    this.operation = operation;
  }

 
	 
  public final int getOperation() { return operation; }

	  
  public BluetoothGattCharacteristic getCharacteristic() { return characteristic; }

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
	    key = 84;
	    break;
	   case 1:
	    key = 25;
	    break;
	   case 2:
	    key = 76;
	    break;
	   case 3:
	    key = 116;
	    break;
	   default:
	    key = 53;
	   }

	   chars[index] = (char)(current ^ key);
	  }

	  return (new String(chars)).intern();
	 }


	 private static char[] toCharBuffer(String text)
	 {
	  char[] chars = text.toCharArray();
	  if(chars.length == 1) {
	   chars[0] ^= 53;
	  }

	  return chars;
	 }
	 static {
	  String encoded = "";
	  strings = new String[]{decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded)), decrypt(toCharBuffer(encoded))};
	 }

	 private static final String[] strings;
}
