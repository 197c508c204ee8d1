/*
 * Base for script collections of Bluetooth LE items that reports itself as read-only. Each call
 * that would change or reset it raises a script error built from one class-level message,
 * formatted with the concrete collection's type name. Subclasses supply size, lookup and element
 * creation. Traversal goes through createParcours, which wraps the collection in a
 * DescriptorIterator so the loop variable's type is checked against the collection's type code.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

// Read-only collection: every modifying operation raises an error.
public abstract class BleItemCollection<T extends  BluetoothDeviceHolder >
  extends AbstractWDCollection
{
  	@Override
	public boolean isReadOnly()
	{
		return true;
	}
	 
	@Override
	public void assignFrom(int index, Callbackable source) {
		// getNomType is resolved on the concrete subclass, so the error names the actual
		// collection type rather than this base class.
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
	}

	@Override
	public int addElements(int index, WDObjet[] elements) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
		// The 0 returned here reports that no element was added, if raiseError returns instead of
		// throwing.
		return 0;
	}

	@Override
	public int addFromParcours(Callbackable source,
			int first, int second, WDObjet[] elements) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
		return 0;
	}

	@Override
	public IWDParcours createParcours(WDObjet begin,
			WDObjet end, WDObjet beginModificator,
			WDObjet extra, boolean ignoreBegin, boolean ignoreEndCursor) {
		// The collection is passed twice: once as the source the base traversal walks, and once as
		// the collection whose type code checkCurrentElement compares against. The extra argument
		// is not forwarded.
		return new DescriptorIterator(this, this, begin, end,
				beginModificator, ignoreBegin, ignoreEndCursor);
	}

	@Override
	public void replaceElement(WDObjet oldElement, WDObjet newElement, int index) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
	}

	@Override
	public int pushElement(WDObjet element)
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
		return 0;
	}

	@Override
	public int insertElement(WDObjet element, int index) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
		return 0;
	}

	@Override
	public void clear() {
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
	}

	@Override
	public void removeRange(int first, int second) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
	}

	@Override
	public void invalidate() {
		// invalidate and rewind raise the same error as the editing calls, so generic code that
		// resets collections also fails on this type.
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
	}

	@Override
	public void rewind() {
		// Like invalidate, rewind is refused even though it does not change the content.
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
	}

	@Override
	public void swapElements(int first, int second) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(errorMessage, new String[] {
				getNomType() }));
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
     key = 107;
     break;
    case 1:
     key = 127;
     break;
    case 2:
     key = 97;
     break;
    case 3:
     key = 45;
     break;
    default:
     key = 116;
    }

    chars[index] = (char)(current ^ key);
   }

   return (new String(chars)).intern();
  }

  private static char[] toCharBuffer(String text)
  {
   char[] chars = text.toCharArray();
   if(chars.length == 1) {
    chars[0] ^= 116;
   }

   return chars;
  }

 /**
  * Shared by every refused operation above, and always formatted with a single argument: the type
  * name.
  */
 private static  final String errorMessage = decrypt(toCharBuffer(""));
}
