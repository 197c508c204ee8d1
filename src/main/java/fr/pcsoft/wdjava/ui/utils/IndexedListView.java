/*
 * A ListView that can draw a section index bar over itself and pass touches on that bar to a
 * SectionIndexOverlay. Drawing, size changes, touch handling and the fast-scroll switch each go to
 * the overlay when one exists. They fall back to the ListView's own behavior before
 * enableSectionIndex is called or after the index is released.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class IndexedListView
		extends ListView
{

	/**
	 * Null until enableSectionIndex; while it is null, every override defers to ListView.
	 */
	private SectionIndexOverlay overlay = null;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean intercepted;
		// Touches over a visible index bar are taken from the child views so that the drag reaches
		// onTouchEvent.
		if (this.overlay != null && this.overlay.isTouchOnIndex(event))
		{
			intercepted = true;
		}
		else
		{
			intercepted = super.onInterceptTouchEvent(event);
		}
		return intercepted;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// The overlay is painted after the list content so the bar and the big letter sit on top.
		super.draw(canvas);
		SectionIndexOverlay ov = this.overlay;
		if (ov != null)
		{
			ov.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean intercepted = false;
		SectionIndexOverlay ov = this.overlay;
		if (ov != null)
		{
			// The overlay sees the event first; only events it leaves unconsumed reach the
			// ListView.
			intercepted = ov.onTouchEvent(event);
			if (!intercepted)
			{
				// Réaffiche l'index quand l'utilisateur touche la liste (-1 : index désactivé)
				if (ov.getState() != -1)
				{
					if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
					{
						this.overlay.wakeIndex();
					}
				}
			}
		}
		if (!intercepted)
		{
			intercepted = super.onTouchEvent(event);
		}
		return intercepted;
	}

	@Override
	public boolean isFastScrollEnabled()
	{
		SectionIndexOverlay ov = this.overlay;
		// With an overlay, fast scroll counts as enabled whenever the index is not in state -1,
		// whatever the ListView's own setting.
		return ov != null ? ov.getState() != -1 : super.isFastScrollEnabled();
	}

	public final void disableSectionIndex()
	{
		releaseSectionIndex();
	}

	public final void releaseSectionIndex()
	{
		if (this.overlay != null)
		{
			this.overlay.release();
			this.overlay = null;
		}
	}

	public final void enableSectionIndex(SectionIndexer indexer)
	{
		// A second call is ignored, so a new indexer needs releaseSectionIndex first.
		if (this.overlay == null)
		{
			this.overlay = new SectionIndexOverlay(this, indexer);
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		SectionIndexOverlay ov = this.overlay;
		if (ov != null)
		{
			ov.updateBounds(width, height, oldWidth, oldHeight);
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled)
	{
		SectionIndexOverlay ov = this.overlay;
		if (ov != null)
		{
			if (enabled)
			{
				// State 0 keeps the bar hidden until the next touch-down wakes it; -1 turns it
				// off.
				ov.setState((byte) 0);
			}
			else
			{
				ov.setState((byte) -1);
			}
		}
		else
		{
			super.setFastScrollEnabled(enabled);
		}
	}

	public IndexedListView(Context context)
	{
		super(context);
	}
}
