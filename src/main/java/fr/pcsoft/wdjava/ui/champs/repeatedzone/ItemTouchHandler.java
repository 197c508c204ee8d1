/*
 * Turns raw RecyclerView touches into item click, long-click and gallery full-screen actions for a
 * repeated zone. ItemTouchHandler feeds each intercepted event to both the zone and a
 * GestureDetector. TapGestureListener reports single taps back to it and fires long clicks
 * directly. Both rely on the zone's touchedView and touchedPosition, which handleTouchEvent
 * maintains, so the order of zone handling and gesture detection within onInterceptTouchEvent
 * matters.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ItemTouchHandler implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    final WDZoneRepeteeEx zone;

    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN.
        int down = motionEvent.getAction() == 0 ? 1 : 0;
        // On a down event the zone records the touched item before the gesture check, so
        // touchedView and touchedPosition are ready for it.
        if (down != 0) {
            this.zone.handleTouchEvent(motionEvent);
        }
        // A tap counts only when an item is touched, its position is valid and the zone has not
        // cancelled the click. The detector returns true here on a single tap up because
        // TapGestureListener.onSingleTapUp returns true.
        if (this.zone.touchedView != null && this.zone.touchedPosition >= 0 && !this.zone.clickCancelled && this.gestureDetector.onTouchEvent(motionEvent)) {
            this.zone.onItemClick(this.zone.touchedPosition);
            if (this.zone.galerieMode) {
                this.zone.enterFullScreenMode(this.zone.touchedPosition);
            }
        }
        // For every other action the zone sees the event only after the click check, so the check
        // uses the touched item as it stood before this event.
        if (down == 0) {
            this.zone.handleTouchEvent(motionEvent);
        }
        // Always returns false, so the RecyclerView never takes over the gesture and its children
        // keep receiving events.
        return false;
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    public ItemTouchHandler(WDZoneRepeteeEx zone, Context context) {
        this.zone = zone;
        this.gestureDetector = new GestureDetector(context, new TapGestureListener(this, zone));
    }
}
