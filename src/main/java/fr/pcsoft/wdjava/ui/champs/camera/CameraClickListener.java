/*
 * Forwards clicks on the camera field's view to its owner, calling appelPCode(18) only when touch
 * events aren't blocked and _getEtat() returns 0.
 */
package fr.pcsoft.wdjava.ui.champs.camera;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final WDChampCamera owner;
	@Override
	public void onClick(View v) {
		if (owner.isBloqueTouchEvent()) {
			return;
		}
		if (owner._getEtat() == 0) {
			owner.appelPCode(18);
		}
	}
	
	CameraClickListener(WDChampCamera parent){
		this.owner=parent;
	}

}
