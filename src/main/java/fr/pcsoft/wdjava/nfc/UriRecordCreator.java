/*
 * Lets Android rebuild a tag's URI records from a Parcel, through the record's Parcel constructor,
 * and allocate typed arrays of them.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

final class UriRecordCreator implements Parcelable.Creator<WDNFCManager.TagRecordUri> {
   public final WDNFCManager.TagRecordUri[] newArray( int size ) {
      return new WDNFCManager.TagRecordUri[size];
   }

   public final WDNFCManager.TagRecordUri createFromParcel( Parcel parcel ) {
      return new WDNFCManager.TagRecordUri(parcel);
   }
}
