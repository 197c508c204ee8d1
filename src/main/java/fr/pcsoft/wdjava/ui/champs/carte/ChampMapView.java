/*
 * Map view that creates its map once it joins a window and hands every touch event to its owning
 * field after the map has handled it.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.content.Context;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

class ChampMapView extends MapView {
  final WDChampCarteV2 owner;

  ChampMapView(WDChampCarteV2 wdChampCarteV2, Context context,GoogleMapOptions options) {
    super(context,options);
    owner = wdChampCarteV2;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // onCreate runs only while options exist and no map is ready yet; mapCreated stops a second
    // call when the view is attached again.
    if(owner.mapOptions!=null && owner.mapView!=null && owner.googleMap==null && !owner.mapCreated) {
      owner.mapView.onCreate(null);
      owner.mapCreated = true;
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    final boolean b = super.dispatchTouchEvent(event);
    // The owner sees each event after the map does, and the map's own result is returned
    // unchanged.
    owner.onTouch(owner.mapView,event);
    return b;
  }

}
