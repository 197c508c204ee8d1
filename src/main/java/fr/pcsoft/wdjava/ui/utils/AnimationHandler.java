/*
 * Steps the fade of a SectionIndexOverlay: each message moves the overlay's alpha one step for its
 * state, repaints the list view around the track rectangle, and while fading reposts message 1 ten
 * milliseconds later.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class AnimationHandler extends Handler
{
	
	final SectionIndexOverlay overlay;
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		int delay = 0;
		// états : 0 caché, 1 apparition, 2 visible, 3 disparition
		switch (overlay.state)
		{
			case 1:
				// Gains a fifth of the remaining gap per tick: 0, 0.2, 0.36, 0.488, and past 0.9
				// it snaps to 1.
				overlay.alpha += (1 - overlay.alpha) * 0.2;
				delay = 10;
				if (overlay.alpha > 0.9)
				{
					overlay.alpha = 1;
					overlay.setState((byte) 2);
				}
				overlay.listView.invalidate((int) overlay.trackRect.left - 5,
						(int) overlay.trackRect.top - 5,
						(int) overlay.trackRect.right + 5,
						(int) overlay.trackRect.bottom + 5);
				break;
			case 2:
				overlay.setState((byte) 3);
				break;
			case 3:
				overlay.alpha -= overlay.alpha * 0.2;
				delay = 10;
				if (overlay.alpha < 0.1)
				{
					overlay.alpha = 0;
					overlay.setState((byte) 0);
				}
				overlay.listView.invalidate((int) overlay.trackRect.left - 5,
						(int) overlay.trackRect.top - 5,
						(int) overlay.trackRect.right + 5,
						(int) overlay.trackRect.bottom + 5);
				break;
		}
		if (delay > 0)
		{
			// Drops any pending tick so only one stays queued.
			removeMessages(1);
			sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + delay);
		}
	}
	
	AnimationHandler(SectionIndexOverlay overlay_)
	{
		super();
		overlay = overlay_;
	}
}
