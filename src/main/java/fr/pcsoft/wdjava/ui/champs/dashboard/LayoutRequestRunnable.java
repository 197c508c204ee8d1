/*
 * Posted task that asks the dashboard layout to re-measure, then clears the owner's pendingLayout
 * reference to it.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class LayoutRequestRunnable implements Runnable {
   final DashboardLayout layout;
   LayoutRequestRunnable( DashboardLayout dashboardLayout) {
      this.layout = dashboardLayout;
   }

   @Override
   public void run() {
      this.layout.requestLayout();
      this.layout.owner.pendingLayout = null;
   }
}
