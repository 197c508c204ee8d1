/*
 * Touch listener that moves the window's hideable bar in step with vertical drags on a scrolling
 * view. When the finger lifts, it snaps the bar fully hidden or fully shown. It does nothing when
 * the window has no hideable bar. It returns true only for a move the bar accepted, so other
 * touches still reach the view.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.gesture.SwipeTouchListener;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

class HideOnScrollListener implements SwipeTouchListener
{
	final WDFenetre window;

	/**
	 * lastTouchY holds the last raw Y seen. scrollOffset holds the last applied step, and its sign
	 * picks the snap direction.
	 */
	private int lastTouchY;
	private int scrollOffset;
	boolean dragging;

	private HideOnScrollListener(final WDFenetre p_window)
	{
		super();
		window = p_window;
		lastTouchY = 0;
		scrollOffset = 0;
		dragging = false;
	}

	@Override
	public boolean onTouch(final View p_v, final MotionEvent p_event)
	{
		if (window.hideableBar == null)
			return false;

		p_event.getX();
		p_event.getY();
		final int eventAction = p_event.getAction() & MotionEvent.ACTION_MASK;

		switch (eventAction)
		{
			case MotionEvent.ACTION_DOWN:
			{
				scrollOffset = 0;
				dragging = false;
				lastTouchY = (int) p_event.getRawY();
			}
				break;
			case MotionEvent.ACTION_MOVE:
			{
				final int currentTouchY = (int) p_event.getRawY();
				// Positive when the finger moves up: going from 500 to 480 gives dY = 20.
				int dY = lastTouchY - currentTouchY;
				if (!dragging && Math.abs(dY) >= DisplayUtils.TOUCH_SLOP_PX)
				{
					dragging = true;
					// Zeroed on the move that crosses the touch slop, so the slop distance itself
					// never shifts the bar.
					dY = 0;
				}
				if (dragging)
				{
					lastTouchY = currentTouchY;

					// Downward drags always move the bar. Upward ones move it only while the view
					// can still scroll down.
					final boolean consumed = (dY < 0 || (dY > 0 && p_v.canScrollVertically(dY)));
					if (consumed)
					{
						scrollOffset = dY;
						final int hideHeight = window.hideableBar.getHideOffset();
						if (window.hideableBar.setHideOffset(hideHeight + dY))
						{
							p_v.cancelPendingInputEvents();
							return true;
						}
					}
				}
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				if (window.hideableBar.isShown())
				{
					// Only a partly hidden bar is snapped: a last step upward hides it, and a
					// downward or zero step shows it.
					if (window.hideableBar.getHideOffset() > 0)
					{
						if (scrollOffset > 0)
						{
							window.hideableBar.hide();
						}
						else
						{
							window.hideableBar.show();
						}
					}
				}
			}
				break;
		}

		return false;
	}

	@Override
	public void reset()
	{
	}
}
