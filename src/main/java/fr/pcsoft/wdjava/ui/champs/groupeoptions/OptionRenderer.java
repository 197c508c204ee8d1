/*
 * Declares what an option renderer provides: drawing onto a Canvas, switching activation, handling
 * touch and key events, and three super-prefixed calls that reach the view's base checking,
 * drawing and touch dispatch.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface OptionRenderer
{
	void draw(Canvas canvas);
	void setActivated( boolean bActivated );
	boolean onTouchEvent(MotionEvent event);
	boolean onKeyEvent(KeyEvent event);
	void superSetChecked(boolean checked);
	void superOnDraw(Canvas canvas);
	boolean superDispatchTouchEvent(MotionEvent event);
}
