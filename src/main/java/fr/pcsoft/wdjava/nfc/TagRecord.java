/*
 * Abstract base for the records held on a tag, each able to report its type, process, reset and
 * copy itself, and convert to an Android NdefRecord. createForType is the factory: text, URI and
 * media types get fresh instances, while the empty type and every other type map to shared
 * singletons.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefRecord;
import android.os.Parcelable;

//
//  INFORMATION
//  ===========
//
//  Enregistrement Tag
//
//

public abstract class TagRecord implements Parcelable {
   public int describeContents() {
      return 0;
   }

   public abstract void process();

   protected abstract void reset();

   protected abstract TagRecord copy();

   public abstract NdefRecord toNdefRecord();

   public abstract NfcRecordType getType();

   /**
    * Callers asking for the empty or an unlisted type all receive the same object, so any change
    * to it is seen by all of them.
    */
   public static final TagRecord createForType( NfcRecordType type) {
      switch (type) {
         case TEXTE:
            return new WDNFCManager.TagRecordText();
         case URI:
            return new WDNFCManager.TagRecordUri();
         case MEDIA:
            return new WDNFCManager.TagRecordMedia();
         case VIDE:
            return WDNFCManager.TagRecordVide.INSTANCE;
         default:
            return WDNFCManager.TagRecordInconnu.INSTANCE;
      }
   }
}
