/*
 * Applies a zoom only once the map view has been laid out and no camera animation is running.
 * Until then it reposts itself on the main handler, and it stops as soon as the field is released.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.support.v4.view.ViewCompat;

import fr.pcsoft.wdjava.thread.UiThread;

class ZoomWhenLaidOutRunnable implements Runnable {
  
  final WDChampCarteV2 owner;
  final int nZoom;

  ZoomWhenLaidOutRunnable(WDChampCarteV2 wdChampCarteV2, int value) {
    owner  = wdChampCarteV2;
    nZoom = value;
  }

  @Override
  public void run() {
    if (owner.isReleased())
      return;
    if (ViewCompat.isLaidOut(owner.mapView) && !owner.animationRequested) {
      owner.applyZoom(nZoom);
      // Cleared only after the zoom has been applied, so the owner knows nothing is pending any
      // more.
      owner.pendingRunnable = null;
    } else {
      UiThread.getMainHandler().post(this);
    }
  }
}
