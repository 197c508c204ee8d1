/*
 * Creates WDNotificationCategorie objects in two ways: Android's Parcelable machinery rebuilds one
 * from a Parcel or allocates typed arrays, and ObjectCreator.create() returns a
 * default-constructed category.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDNotificationCategorieCreator implements
      Parcelable.Creator<WDNotificationCategorie>,
      ObjectCreator<WDNotificationCategorie> {

   @Override
   public WDNotificationCategorie createFromParcel(Parcel source) {
      // Delegates all field reading to the Parcel constructor.
      return new WDNotificationCategorie(source);
   }

   @Override
   public WDNotificationCategorie[] newArray(int size) {
      return new WDNotificationCategorie[size];
   }

   @Override
   public WDNotificationCategorie create() {
      return new WDNotificationCategorie();
   }
}
