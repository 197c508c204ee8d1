/*
 * Point builder that produces Google Maps LatLng values, both for resolve and for route decoding.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.model.LatLng;

class LatLngBuilder extends GeoPointBuilder<LatLng> {

  @Override
  public LatLng makePoint(double latitude,double longitude) {
    return new LatLng(latitude,longitude);
  }

  private LatLngBuilder() {
    super();
  }

	LatLngBuilder(ChampMapView wdChampCarteV2) {
		this();
	}

}
