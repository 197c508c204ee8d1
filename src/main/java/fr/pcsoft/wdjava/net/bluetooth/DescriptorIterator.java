/*
 * Traversal created by BleItemCollection.createParcours. It walks the source collection like any
 * CollectionParcours, but after the base check of each current element it raises a script error
 * when the loop variable's type code differs from the collection's. The error receives the
 * variable's type name and the expected type's name from DataConversions.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class DescriptorIterator
  extends CollectionParcours
{
  	/**
  	 * Formatted with two arguments: the current element's type name, then the expected type's
  	 * name.
  	 */
  	private static final String errorMessage;
  /**
   * The collection whose getTypeCode defines the expected element type; the base class separately
   * keeps the source it walks.
   */
  final BleItemCollection collection;

  	// Rejects a loop variable whose type differs from the collection's element type.
  	@Override
  	protected void checkCurrentElement()
  	{
  		super.checkCurrentElement();
  		// For example, walking a collection whose code is 111 with a variable of another type code
  		// raises the error here.
  		if (currentElement.getTypeVar() != collection.getTypeCode()) {
  		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage,new String[] { currentElement.getNomType(), DataConversions.getTypeName(collection.getTypeCode()) }));
  	  }
  	}
 
  DescriptorIterator(BleItemCollection collection,IWDCollection source,WDObjet begin, WDObjet end,  WDObjet beginModificator,boolean ignoreBegin, boolean ignoreEndCursor) {
  super(source,begin,end,beginModificator,ignoreBegin,ignoreEndCursor);
  this.collection = collection;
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
	    key = 3;
	    break;
	   case 1:
	    key = 74;
	    break;
	   case 2:
	    key = 23;
	    break;
	   case 3:
	    key = 91;
	    break;
	   default:
	    key = 104;
	   }

	   chars[index] = (char)(current ^ key);
	  }

	  return (new String(chars)).intern();
	 }

	 private static char[] toCharBuffer(String text)
	 {
	  char[] chars = text.toCharArray();
	  if(chars.length == 1) {
	   chars[0] ^= 104;
	  }

	  return chars;
	 }
	 

	 static {
	  String encoded = "";
	  errorMessage = decrypt(toCharBuffer(encoded));
	 }
}
