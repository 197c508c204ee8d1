/*
 * Parcelable creator for the empty record type; it reads nothing from the parcel and returns the
 * shared singleton, so every unparcelled empty record is the same instance.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyRecordCreator implements Parcelable.Creator<WDNFCManager.TagRecordVide> {
   public final WDNFCManager.TagRecordVide[] newArray( int size ) {
      return new WDNFCManager.TagRecordVide[size];
   }

   public final WDNFCManager.TagRecordVide createFromParcel( Parcel parcel ) {
      return WDNFCManager.TagRecordVide.INSTANCE;
   }
}
