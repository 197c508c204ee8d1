/*
 * Rebuilds WDNFCManager.TagRecordMedia records from a parcel through their parcel constructor, and
 * allocates typed arrays of them, so media records can be parceled.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaRecordCreator implements Parcelable.Creator<WDNFCManager.TagRecordMedia> {
   public final WDNFCManager.TagRecordMedia[] newArray( int size ) {
      return new WDNFCManager.TagRecordMedia[size];
   }

   public final WDNFCManager.TagRecordMedia createFromParcel( Parcel parcel ) {
      return new WDNFCManager.TagRecordMedia(parcel);
   }
}
