/*
 * Reports the end of a map camera animation to an optional callback. Either outcome first clears
 * the owner's animationRequested flag, then passes true when the animation finished or false when
 * it was cancelled.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

class CameraAnimationCallback implements GoogleMap.CancelableCallback {
	final WDChampCarteV2 owner;
	final WDCallback m_callback;


	@Override
	public void onCancel() {
		// The flag is cleared before the callback runs, so code it triggers already sees no
		// animation pending.
		owner.animationRequested = false;
		if(m_callback!=null) {
  		m_callback.execute(new WDObjet[] {new WDBooleen(false)});
      }
	}


	@Override
	public void onFinish() {
		owner.animationRequested = false;
		if(m_callback!=null) {
  		m_callback.execute(new WDObjet[] {new WDBooleen(true)});
      }
	}


	CameraAnimationCallback(WDChampCarteV2 wdChampCarteV2, WDCallback m_callback) {
		owner = wdChampCarteV2;
		this.m_callback = m_callback;
	}

}
