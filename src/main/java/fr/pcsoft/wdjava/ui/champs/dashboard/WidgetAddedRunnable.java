/*
 * Deferred notification that calls appelPCode with number 194, the number executerTraitement
 * routes to trtAjoutWidget, passing an adapter that wraps the new widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetAddedRunnable implements Runnable {
   final DashboardWidget widget;
   final WDChampTDB owner;
   WidgetAddedRunnable( WDChampTDB champTDB,DashboardWidget dashboardWidget) {
      this.owner = champTDB;
      this.widget = dashboardWidget;
   }

   @Override
   public void run() {
      this.owner.appelPCode(194,new WidgetPropertiesAdapter(this.owner,this.widget));
   }
}
