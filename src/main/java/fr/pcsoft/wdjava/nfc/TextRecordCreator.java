/*
 * Lets Android rebuild a tag's text records from a Parcel, through the record's Parcel
 * constructor, and allocate typed arrays of them.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

final class TextRecordCreator implements Parcelable.Creator<WDNFCManager.TagRecordText> {
   public final WDNFCManager.TagRecordText[] newArray( int size ) {
      return new WDNFCManager.TagRecordText[size];
   }

   public final WDNFCManager.TagRecordText createFromParcel( Parcel parcel ) {
      return new WDNFCManager.TagRecordText(parcel);
   }
}
