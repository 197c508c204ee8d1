/*
 * Runnable that, when run, has the shared DrawableCache enable transition type 4 on the layout's
 * current LayoutTransition object.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.media.cache.DrawableCache;

class LayoutTransitionStarter implements Runnable {
   final DashboardLayout layout;
   LayoutTransitionStarter( DashboardLayout dashboardLayout) {
      this.layout = dashboardLayout;
   }

   @Override
   public void run() {
      DrawableCache.getInstance().enableTransitionType( this.layout.getLayoutTransition(), 4);
   }
}
