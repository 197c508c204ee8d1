package fr.pcsoft.wdjava.notification;

import android.app.Notification;

/**
 * Interface used to provide a {@link Notification}.
 * 
 */
public interface NotificationBuilderProvider {
   /**
    * Builds the notification.
    * 
    * @param identifiantPicto
    *           icon identifier.
    * @return the notification.
    */
   public Notification buildNotification(int identifiantPicto);

   /**
    * 
    * @return the notification id of the notification.
    */
   public int getNotificationId();
}
