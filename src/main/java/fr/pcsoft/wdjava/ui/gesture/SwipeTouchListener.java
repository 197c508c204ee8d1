/*
 * Contract for list gesture helpers: onTouch handles each touch event, and reset releases held
 * state.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.view.MotionEvent;
import android.view.View;

public interface SwipeTouchListener {
	boolean onTouch(View v,MotionEvent e);
	void reset();
}
