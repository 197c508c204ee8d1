/*
 * Ties notification cleanup to the application lifecycle: when the launcher finishes,
 * NotificationHelper.close() runs.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

/**
 * Application callback for notifications.
 * 
 */
final class NotificationAppCallback extends LauncherCallbacks {
   @Override
   public void onFinish() {
      NotificationHelper.close();
   }
}
