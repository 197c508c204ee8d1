/*
 * Parcelable creator for records of unrecognised type; createFromParcel ignores the parcel
 * contents and returns the shared singleton, and newArray allocates a null-filled array of the
 * requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

final class UnknownRecordCreator implements Parcelable.Creator<WDNFCManager.TagRecordInconnu> {
   public final WDNFCManager.TagRecordInconnu[] newArray( int size ) {
      return new WDNFCManager.TagRecordInconnu[size];
   }

   public final WDNFCManager.TagRecordInconnu createFromParcel( Parcel parcel ) {
      return WDNFCManager.TagRecordInconnu.INSTANCE;
   }
}
