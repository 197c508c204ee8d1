/*
 * Serves as WDNotificationFormat.CREATOR: it restores formats from a Parcel, and create() gives a
 * default format with big-text style and empty strings.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDNotificationFormatCreator implements
android.os.Parcelable.Creator<WDNotificationFormat>,
ObjectCreator<WDNotificationFormat> {

   @Override
   public WDNotificationFormat createFromParcel(Parcel source) {
      // The Parcel constructor reads styleType, then title, large icon path, summary and content,
      // the same order writeToParcel writes them.
      return new WDNotificationFormat(source);
   }

   @Override
   public WDNotificationFormat[] newArray(int size) {
      return new WDNotificationFormat[size];
   }

   @Override
   public WDNotificationFormat create() {
      return new WDNotificationFormat();
   }

}
