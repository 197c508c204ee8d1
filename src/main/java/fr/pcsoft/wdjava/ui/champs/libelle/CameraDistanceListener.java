/*
 * Adjusts the camera distance of the owning label's flip view whenever the view's laid-out height
 * changes. For each new height it picks a distance: a density-scaled 1280 for views no taller than
 * half the screen's height and half its width, or a fixed 8000 otherwise. The new distance is set
 * only when it differs from the current one.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.util.DisplayMetrics;
import android.view.View;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

class CameraDistanceListener implements View.OnLayoutChangeListener {

    final WDLibelle owner;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        int tailleNew = bottom - top;
        int tailleOld = oldBottom - oldTop;
        if(tailleOld!=tailleNew) {
            float fA = 0;
            // getCameraDistance exists only from Jelly Bean on; on older devices fA stays 0, so
            // the setter always runs.
            if(DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN)) {
                fA = owner.flipView.getCameraDistance();
            }
            DisplayMetrics metrics = DisplayUtils.getSystemMetrics();
            float fB;
            // The new height is tested against both screen halves; for example, on a 1080x1920
            // screen a height of 500 passes (500 <= 960 and 500 <= 540), but 600 fails the width
            // test and gets 8000.
            if(tailleNew <= metrics.heightPixels / 2 && tailleNew <= metrics.widthPixels / 2) {
                fB = DisplayUtils.unitToPxIntDefault(1280f, 2);
            }
            else {
                fB = 8000;
            }
            if(fA!=fB) {
                owner.flipView.setCameraDistance(fB);
            }
        }
    }

    CameraDistanceListener(WDLibelle libelle) {
        owner = libelle;
    }
}
