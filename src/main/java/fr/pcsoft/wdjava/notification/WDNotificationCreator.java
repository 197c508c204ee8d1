/*
 * Factory for WDNotification, used by Android's Parcelable machinery (createFromParcel, newArray)
 * and by ObjectCreator.create(), which returns a fresh default-constructed notification.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDNotificationCreator implements
      android.os.Parcelable.Creator<WDNotification>,
      ObjectCreator<WDNotification> {

   @Override
   public WDNotification createFromParcel(Parcel source) {
      return new WDNotification(source);
   }

   @Override
   public WDNotification[] newArray(int size) {
      return new WDNotification[size];
   }

   @Override
   public WDNotification create() {
      return new WDNotification();
   }
}
