/*
 * Forwards a long press on the map to the owning field's onLongClick, together with its map view;
 * the pressed coordinates are not passed on.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class LongClickListener implements GoogleMap.OnMapLongClickListener {
  final WDChampCarteV2 owner;

  LongClickListener(WDChampCarteV2 wdChampCarteV2) {
  	owner = wdChampCarteV2;
  }

  @Override
  public void onMapLongClick(LatLng point) {
    owner.onLongClick(owner.mapView);
  }
}
