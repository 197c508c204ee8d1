/*
 * Forwards camera moves from a Google map to its map field, calling the field's position-change
 * dispatch whenever the camera target differs from the target seen on the previous callback.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraChangeListener
		implements GoogleMap.OnCameraChangeListener {
	final WDChampCarteV2 outer;

	CameraChangeListener(WDChampCarteV2 mapWindev) {
		super();
		this.outer = mapWindev;
		previousTarget = null;
	}

	private LatLng previousTarget;

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// The first callback only records the target, so the initial placement dispatches nothing,
		// and a change of zoom, tilt or bearing that keeps the same target dispatches nothing
		// either.
		if (previousTarget != null) {
			if (!cameraPosition.target.equals(previousTarget)) {
				outer.dispatchChangementPosition();
			}
		}

		previousTarget = cameraPosition.target;
	}
}
