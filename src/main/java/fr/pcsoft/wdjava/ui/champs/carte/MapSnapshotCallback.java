/*
 * Once the map reports a snapshot ready, wraps the bitmap in a WDImage and passes it as the single
 * argument of the given callback. The owner is stored but not used here.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

class MapSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
	final WDChampCarteV2 owner;
	final WDCallback m_callback;

	MapSnapshotCallback(WDChampCarteV2 wdChampCarteV2, WDCallback m_callback) {
		owner = wdChampCarteV2;
		this.m_callback = m_callback;
	}

	@Override
  public void onSnapshotReady(Bitmap map) {
  	m_callback.execute(new WDObjet[] { new WDImage(map) });
  }
}
