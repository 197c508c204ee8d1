/*
 * Read-only script collection over one characteristic's descriptors, fetched again from
 * characteristic.getDescriptors on every call rather than cached. Index access wraps the raw
 * BluetoothGattDescriptor in a new WDBTLEDescripteur bound to the characteristic's device. Name
 * access delegates to characteristic.getDescriptor and turns its BluetoothException into a script
 * error only when showError is set.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.List;

final class DescriptorCollection extends BleItemCollection<WDBTLEDescripteur>{
  final WDBTLECaracteristique characteristic;
  
  @Override
  public long size2(){
    // A null descriptor list counts as size 0 instead of raising an error.
    long count = 0L;
    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
    if(descriptors != null)
      count = descriptors.size();
    return count;
  }
  
  @Override
  public WDObjet getElementByName(String name, boolean showError){
    WDObjet element = null;
    try 
    {
      element = characteristic.getDescriptor(name);
    }
    catch(BluetoothException e) 
    {
      // With showError false, a failed lookup just returns null.
      if(showError)
        WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage,new String[] { name }));
    }
    return element;
  }
  
  @Override
  public WDObjet getElementAt(long index){
    WDObjet element = null;
    List descriptors = characteristic.getDescriptors();
    // Negative or out-of-range indexes return null. For example, with 3 descriptors, index 3 fails
    // index < size and yields null, while index 2 is wrapped.
    if(descriptors != null && index >= 0L && index < descriptors.size()){
      BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor)descriptors.get((int)index);
      // A new wrapper is built on each call, so two reads of the same index give distinct objects
      // around one descriptor.
      element = new WDBTLEDescripteur(characteristic.device,descriptor);
    }
    return element;
  }
  
  @Override
  public Class getElementClass(){
	return WDBTLEDescripteur.class;
  }
  
  @Override
  public WDObjet createElement(){
	return new WDBTLEDescripteur();
  }
  
  DescriptorCollection(final WDBTLECaracteristique characteristic){
    this.characteristic = characteristic;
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
     key = 97;
     break;
    case 1:
     key = 61;
     break;
    case 2:
     key = 79;
     break;
    case 3:
     key = 74;
     break;
    default:
     key = 90;
    }

    chars[index] = (char)(current ^ key);
   }

   return (new String(chars)).intern();
  }

  private static char[] toCharBuffer(String text)
  {
   char[] chars = text.toCharArray();
   if(chars.length == 1) {
    chars[0] ^= 90;
   }

   return chars;
  }

  static {
   String encoded = "";
   errorMessage = decrypt(toCharBuffer(encoded));
  }
 /**
  * Formatted with the requested name when a named lookup fails and showError is set.
  */
 private static final String errorMessage;
  	 
  @Override
  public int getTypeCode() {
    // This is the same code the allocators report, and DescriptorIterator compares each loop
    // variable's type against it.
    return 111;
  }
  
  @Override
  public void release() {}
  
  @Override
  public void razVariable() {}
  	  
}
