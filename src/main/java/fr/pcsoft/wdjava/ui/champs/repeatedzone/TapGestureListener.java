/*
 * Reports single taps and long presses to ItemTouchHandler's gesture detector. Long presses
 * trigger the zone's long click directly.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WDZoneRepeteeEx zone;
    final ItemTouchHandler touchHandler;

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Returning true makes GestureDetector.onTouchEvent return true on a single tap up, which
        // is what ItemTouchHandler treats as a click.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // A long press counts only while an item view is touched at a valid position.
        if (touchHandler.zone.touchedView != null && touchHandler.zone.touchedPosition >= 0) {
            touchHandler.zone.onItemLongClick(touchHandler.zone.touchedPosition);
        }
    }

    TapGestureListener(ItemTouchHandler touchHandler, WDZoneRepeteeEx zone) {
        this.touchHandler = touchHandler;
        this.zone = zone;
    }
}
