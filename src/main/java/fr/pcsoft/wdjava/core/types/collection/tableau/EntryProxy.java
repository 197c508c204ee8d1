/*
 * Represents an associative-array key that has no element yet. Reading it checks the array for the
 * key and index, while any write or operator creates an element of the array's element type. That
 * element is stored with the key in a new entry, and the write is then applied to it. Asking for a
 * reference raises an error.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

class EntryProxy extends AbstractEntryProxy {
  /**
   * Built once at class load through toXorChars and decodeString, then used as the message key for
   * the reference error.
   */
  private final static String errorKey = decodeString(toXorChars(""));

  /**
   * Refers to the same array as the inherited field; every constructor assigns both.
   */
  final WDTableauAssociatif  tableau;

  public EntryProxy(WDTableauAssociatif tableauAssociatif,
                    boolean v,
                    int i) {
    super(tableauAssociatif,v,i);
    tableau = tableauAssociatif;
  }

  public EntryProxy(WDTableauAssociatif tableauAssociatif,
                    long value,
                    int i) {
    super(tableauAssociatif,value,i);
    tableau = tableauAssociatif;
  }

  public EntryProxy(WDTableauAssociatif tableauAssociatif,
                    double value,
                    int i) {
    super(tableauAssociatif,value,i);
    tableau = tableauAssociatif;
  }

  public EntryProxy(WDTableauAssociatif tableauAssociatif,
                    WDObjet value,
                    int i) {
    super(tableauAssociatif,value,i);
    tableau = tableauAssociatif;
  }

  public EntryProxy(WDTableauAssociatif tableauAssociatif,
                    String value,
                    int i) {
    super(tableauAssociatif,value,i);
    tableau = tableauAssociatif;
  }

  public EntryProxy(WDTableauAssociatif tableauAssociatif,
                    int value,
                    int i) {
    super(tableauAssociatif,value,i);
    tableau = tableauAssociatif;
  }

  @Override
  public WDObjet getRefProxy() {
    // Reports the error through the error manager instead of providing a reference; if control
    // comes back, the caller gets null.
    WDErreurManager.raiseError(MessageFormatter.getMessage(errorKey,new String[] {}));
    return null;
  }

  // Creates the missing element and inserts it into the array under this key
  @Override
  protected WDObjet getTarget() {
    // Each call builds a fresh element from the array's element type and descriptor and adds a new
    // entry holding the key and index.
    WDObjet element = ObjectAllocator.create(tableau.elementType,tableau.elementDescriptor);
    AssociativeEntry entry = new AssociativeEntry(value,element,index);
    tableau.add(entry);
    return element;
  }

  @Override
  protected int countOccurrences() {
    // The count is taken from the array using both the key and the index.
    return tableau.getOccurrenceCount(value,index);
  }

  @Override
  protected boolean isEmpty() {
    // Empty means the array finds no element for this key and index.
    return (tableau.findElement(value,index) == null);
  }

  private static String decodeString(char[] data) {
    // Each character is XORed with one of five constants picked by its position modulo 5; the
    // array is changed in place, and the resulting string is interned.
    for (int i = 0,len = data.length; len > i; i++) {
      data[i] = (char) (data[i] ^ (i % 5 == 0 ? 63 : (i % 5 == 1 ? 15 : (i % 5 == 2 ? 1
                                                                                     : (i % 5 == 3 ? 88 : 62)))));
    }
    return new String(data).intern();
  }

  private static char[] toXorChars(String s) {
    char data[] = s.toCharArray();
    // Only a one-character input is changed, by XOR with a fixed constant; empty or longer input
    // is returned unchanged.
    if (data.length == 1)
      data[0] = (char) (data[0] ^ 62);
    return data;
  }
}
