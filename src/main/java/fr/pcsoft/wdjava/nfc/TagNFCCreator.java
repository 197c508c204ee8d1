/*
 * Rebuilds WDNFCManager.TagNFC objects from a Parcel and makes typed arrays of them, the two calls
 * Android makes on a Parcelable creator.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

final class TagNFCCreator implements Parcelable.Creator<WDNFCManager.TagNFC> {
   public final WDNFCManager.TagNFC[] newArray( int size ) {
      return new WDNFCManager.TagNFC[size];
   }

   public final WDNFCManager.TagNFC createFromParcel( Parcel parcel ) {
      return new WDNFCManager.TagNFC(parcel);
   }
}
