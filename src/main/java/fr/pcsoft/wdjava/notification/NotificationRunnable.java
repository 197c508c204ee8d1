/*
 * Wraps NotificationHelper.refresh() as a Runnable so a refresh can be handed wherever a task is
 * expected.
 */
package fr.pcsoft.wdjava.notification;

final class NotificationRunnable implements Runnable {
   @Override
   public void run() {
      NotificationHelper.refresh();
   }
}
