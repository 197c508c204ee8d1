package fr.pcsoft.wdjava.nfc;

import java.util.AbstractList;
import java.util.LinkedList;

class DataList extends AbstractList<WDNFCDonnee> {
   final NfcDataCollection collection;

   public final void add(int index, WDNFCDonnee donnee) {
      if (this.collection.holder.source.items == null) {
         this.collection.holder.source.items = new LinkedList<>();
      }

      this.collection.holder.source.items.add(index, donnee.getDonnee());
   }

   public final void clear() {
      this.collection.holder.source.items.clear();
   }

   public final WDNFCDonnee remove(int index) {
      return new WDNFCDonnee(this.collection.holder.source.items.remove(index));
   }

   public final int size() {
      return this.collection.holder.source.items != null ? this.collection.holder.source.items.size() : 0;
   }

   public final WDNFCDonnee get(int index) {
      return new WDNFCDonnee(this.collection.holder.source.items.get(index));
   }

   DataList(NfcDataCollection collection) {
      this.collection = collection;
   }
}
