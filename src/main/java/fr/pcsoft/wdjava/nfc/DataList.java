/*
 * Presents the NDEF records of the tag behind an NfcDataCollection as a modifiable list of
 * WDNFCDonnee. It reads and writes straight through to that tag's records list rather than keeping
 * its own copy. Each get or remove wraps the stored record in a new WDNFCDonnee, while add stores
 * only the record taken from the given value.
 */
package fr.pcsoft.wdjava.nfc;

import java.util.AbstractList;
import java.util.LinkedList;

class DataList extends AbstractList<WDNFCDonnee> {
   final NfcDataCollection collection;

   public final void add(int index, WDNFCDonnee donnee) {
      // The records list is created only on the first insertion, which is why size and clear treat
      // a null list as empty.
      if (this.collection.tag.tagNfc.records == null) {
         this.collection.tag.tagNfc.records = new LinkedList<>();
      }

      this.collection.tag.tagNfc.records.add(index, donnee.getRecord());
   }

   public final void clear() {
      if (this.collection.tag.tagNfc.records != null) {
         this.collection.tag.tagNfc.records.clear();
      }
   }

   public final WDNFCDonnee remove(int index) {
      return new WDNFCDonnee(this.collection.tag.tagNfc.records.remove(index));
   }

   public final int size() {
      return this.collection.tag.tagNfc.records != null ? this.collection.tag.tagNfc.records.size() : 0;
   }

   public final WDNFCDonnee get(int index) {
      return new WDNFCDonnee(this.collection.tag.tagNfc.records.get(index));
   }

   DataList(NfcDataCollection collection) {
      this.collection = collection;
   }
}
