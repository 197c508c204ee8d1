/*
 * Builds a fresh LayoutTransition, enables type 4 and disables types 2 and 3 through the
 * DrawableCache helpers, then installs it on the dashboard's grid.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.animation.LayoutTransition;

import fr.pcsoft.wdjava.media.cache.DrawableCache;

class TransitionSetupRunnable implements Runnable {
   final DashboardLayout2 dashboard;
   TransitionSetupRunnable( DashboardLayout2 dashboardLayout2) {
      this.dashboard = dashboardLayout2;
   }

   @Override
   public void run() {
      LayoutTransition transition = new LayoutTransition();
      DrawableCache cache = DrawableCache.getInstance();
      cache.enableTransitionType( transition, 4);
      cache.disableTransitionType(transition, 2);
      cache.disableTransitionType(transition, 3);
      // Installed last, so the grid only receives the transition once it is fully configured.
      this.dashboard.grid.setLayoutTransition( transition);
   }
}
