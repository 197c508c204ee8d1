/*
 * Draws a letter index bar along the right edge of a ListView and turns touches on it into list
 * jumps. A small state machine in a byte drives it. Disabled (-1) and idle (0) hide the bar and
 * ignore touches. Fading (1), dragging (2) and shown (3) draw it. Each setState call cancels any
 * pending MSG_FADE on the handler. Shown re-arms that message 2 s ahead, and fading posts it at
 * once. The owning list must call updateBounds on size changes, and draw and onTouchEvent from its
 * own overrides. release drops every reference and pending message.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

class SectionIndexOverlay
{
	private static final int MSG_FADE = 1;
	private static final int FADE_DELAY_MS = 2000;
	private static final byte STATE_IDLE = 0;
	private static final byte STATE_FADING = 1;
	private static final byte STATE_DRAGGING = 2;

	/**
	 * A value above this is rejected by setState.
	 */
	private static final byte STATE_SHOWN = STATE_DRAGGING + 1; // 3
	private static final byte STATE_DISABLED = -1;

	private static final int BAR_WIDTH = DisplayUtils.PX_20DP;
	private static final int BAR_PADDING = DisplayUtils.PX_10DP;
	private static final int OVERLAY_PADDING = DisplayUtils.PX_5DP;

	/**
	 * The list this overlay sits on; its size centers the big letter and setSelection jumps it to
	 * a section.
	 */
	ListView listView = null;

	private SectionIndexer sectionIndexer = null;
	private Paint paint = null;
	/**
	 * Area of the bar in list coordinates, rebuilt by updateBounds; an empty rect from the
	 * constructor until then.
	 */
	RectF trackRect = null;

	private RectF overlayRect = null;
	/**
	 * Etat
	 */
	byte state = STATE_IDLE;
	/**
	 * Opacity factor applied to the bar and its labels but not to the big selected letter;
	 * setState sets it to 1 for shown and 0 for fading.
	 */
	float alpha = 1.0f;

	/**
	 * Section under the finger while dragging, or -1 when no drag is active; it also selects the
	 * big letter drawn in the middle.
	 */
	private int selectedSection = -1;

	private Handler handler = null;

	public void draw(Canvas canvas)
	{
		// On ne dessine que si l'index est actif
		if (state > STATE_IDLE)
		{
			this.paint.reset();
			this.paint.setAntiAlias(true);

			final float radius = OVERLAY_PADDING;
			this.paint.setColor(Color.GRAY);
			this.paint.setAlpha((int) (255 * alpha));
			this.paint.setStyle(Paint.Style.STROKE);
			// Gray outline first, then a translucent black fill over the same rounded rect, both
			// scaled by alpha.
			canvas.drawRoundRect(this.trackRect, radius, radius, this.paint);

			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.paint.setColor(Color.BLACK);
			this.paint.setAlpha((int) (64 * alpha));
			canvas.drawRoundRect(trackRect, radius, radius, this.paint);

			final Object[] sectionsObjects = this.sectionIndexer.getSections();
			if (sectionsObjects != null && sectionsObjects.length > 0)
			{
				int sectionsNumber = sectionsObjects.length;
				// ---------------------------------------------------------
				final int selectedSection = this.selectedSection;
				// The selected letter is drawn at 50sp inside a square whose side is the text
				// height plus padding on both sides, centered in the list.
				if (selectedSection >= 0)
				{
					this.paint.reset();
					this.paint.setAntiAlias(true);
					this.paint.setTextSize(DisplayUtils.unitToPxIntDefault(50.0f, TypedValue.COMPLEX_UNIT_SP));
					final float textWidth = this.paint.measureText(sectionsObjects[selectedSection].toString());
					final float textHeight = this.paint.descent() - this.paint.ascent();
					final float longestSide = textHeight + 2 * OVERLAY_PADDING;

					final int viewWidth = this.listView.getWidth();
					final int viewHeight = this.listView.getHeight();

					// Carré centré dans la liste
					float left = (viewWidth - longestSide) / 2;
					float top = (viewHeight - longestSide) / 2;
					this.overlayRect = new RectF(left, top, left + longestSide, top + longestSide);

					this.paint.setColor(Color.GRAY);
					this.paint.setAlpha(96);
					this.paint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
					canvas.drawRoundRect(overlayRect, radius, radius, this.paint);
					this.paint.setColor(Color.WHITE);
					this.paint.setAlpha(255);
					this.paint.clearShadowLayer();

					canvas.drawText(
							sectionsObjects[selectedSection].toString(),
							overlayRect.left + (longestSide - textWidth) / 2 - 1,
							overlayRect.top + OVERLAY_PADDING - this.paint.ascent() + 1,
							this.paint);
				}
				// ---------------------------------------------------------
				this.paint.reset();
				this.paint.setColor(Color.WHITE);
				this.paint.setAlpha((int) (255 * this.alpha));
				this.paint.setAntiAlias(true);
				this.paint.setTextSize(DisplayUtils.unitToPxIntDefault(12.0f, TypedValue.COMPLEX_UNIT_SP));

				// Usable height is split evenly; for example a 560 px bar with 10 px padding and
				// 27 sections gives 540 / 27 = 20 px per label.
				float sectionHeight = ((this.trackRect.height() - (2 * BAR_PADDING)) / sectionsNumber);
				float paintHeight = this.paint.descent() - this.paint.ascent();
				float paintTop = (sectionHeight - paintHeight) / 2;
				for (int i = 0; i < sectionsNumber; i++)
				{
					String text = sectionsObjects[i].toString();
					float paintWidth = (BAR_WIDTH - this.paint.measureText(text)) / 2;
					// ascent is negative, so subtracting it moves the baseline down until the text
					// top sits paintTop below the slot top; x centers the label in BAR_WIDTH.
					canvas.drawText(text, this.trackRect.left + paintWidth, this.trackRect.top + BAR_PADDING + (i * sectionHeight) + paintTop - this.paint.ascent(), this.paint);
				}
			}
		}
	}

	/**
	 * Maps a y coordinate on the bar to a section index; x is not used.
	 */
	private int sectionAt(float x, float y)
	{
		Object[] sections = this.sectionIndexer.getSections();
		if (sections == null || sections.length == 0)
			return 0;

		// Touches in the top or bottom padding clamp to the first or last section, so the index
		// stays inside the sections array.
		if (y < this.trackRect.top + BAR_PADDING)
			return 0;

		if (y >= this.trackRect.top + this.trackRect.height() - BAR_PADDING)
			return sections.length - 1;

		// With top 10, padding 10 and 20 px slots, y = 75 gives (75 - 10 - 10) / 20 = 2.75,
		// truncated to section 2.
		int i = (int) ((y - this.trackRect.top - BAR_PADDING) / ((this.trackRect.height() - 2 * BAR_PADDING) / sections.length));
		return i;
	}

	public final void release()
	{
		this.listView = null;
		// Only an InitialCharSectionIndexer is released here; other indexers are just dropped.
		if (this.sectionIndexer instanceof InitialCharSectionIndexer)
			((InitialCharSectionIndexer) this.sectionIndexer).release();
		this.sectionIndexer = null;
		this.paint = null;
		this.trackRect = null;
		this.overlayRect = null;

		// Pending fade messages are removed so the handler does not act on an overlay whose fields
		// are now null.
		if (this.handler != null)
		{
			this.handler.removeMessages(MSG_FADE);
			this.handler = null;
		}
	}

	public SectionIndexOverlay(ListView listView, SectionIndexer sectionIndexer)
	{
		this.listView = listView;

		this.paint = new Paint();
		this.trackRect = new RectF();
		this.overlayRect = new RectF();
		this.handler = new AnimationHandler(this);

		// A null indexer leaves the overlay disabled; draw and touch checks need state above idle
		// first, so the missing indexer is never read.
		if (sectionIndexer != null)
			this.sectionIndexer = sectionIndexer;
		else
			this.state = STATE_DISABLED;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean intercepted = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		// A touch-down on the bar starts a drag and jumps the list to the first item of the
		// touched section.
		case MotionEvent.ACTION_DOWN:
			if (!isTouchOnIndex(event))
			{
				intercepted = false;
				break;
			}
			setState(STATE_DRAGGING);
			this.selectedSection = sectionAt(event.getX(), event.getY());
			this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedSection));
			intercepted = true;
			break;
		// Moves only continue a drag that began on the bar and stay over it; otherwise the list
		// scrolls normally.
		case MotionEvent.ACTION_MOVE:
			if (this.selectedSection < 0 || !isTouchOnIndex(event))
			{
				intercepted = false;
				break;
			}
			this.selectedSection = sectionAt(event.getX(), event.getY());
			this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedSection));
			intercepted = true;
			break;
		// Ending a drag clears the selected letter and moves to shown, which starts the 2 s fade
		// delay; false still lets the ListView see the up event.
		case MotionEvent.ACTION_UP:
			if (this.selectedSection >= 0)
				this.selectedSection = -1;
			if (this.state == STATE_DRAGGING)
				setState(STATE_SHOWN);
			break;
		}
		return intercepted;
	}

	/**
	 * An idle bar starts fading in; a shown bar re-enters shown, and because setState removes the
	 * pending fade first, this pushes the fade back by another 2 s.
	 */
	public void wakeIndex()
	{
		if (this.state == STATE_IDLE)
			setState(STATE_FADING);
		else if (this.state == STATE_SHOWN)
			setState(STATE_SHOWN);
	}

	public void updateBounds(int width, int height, int oldWidth, int oldHeight)
	{
		// The bar hugs the right edge, inset by BAR_PADDING on every side; a 480 px wide list with
		// 10 px padding and a 20 px bar gives left 450 and right 470.
		this.trackRect = new RectF(
				width - BAR_PADDING - BAR_WIDTH,
				BAR_PADDING,
				width - BAR_PADDING,
				height - BAR_PADDING);
	}

	boolean isTouchOnIndex(MotionEvent event)
	{
		// There is no right bound, so the padding strip at the screen edge also counts as on the
		// bar; a hidden or disabled bar never catches touches.
		return this.state > STATE_IDLE
				&& event.getX() >= this.trackRect.left
				&& event.getY() >= this.trackRect.top
				&& event.getY() <= this.trackRect.top + this.trackRect.height();
	}

	void setState(byte state)
	{
		// Values outside -1..3 are ignored, leaving state and timers unchanged.
		if (state < STATE_DISABLED || state > STATE_SHOWN)
			return;

		this.state = state;
		this.handler.removeMessages(MSG_FADE);

		switch (this.state)
		{
		case STATE_IDLE:
			break;

		case STATE_FADING:
			this.alpha = 0f;
			this.handler.sendEmptyMessage(MSG_FADE);
			break;

		// En cours de déplacement
		case STATE_DRAGGING:
			break;

		case STATE_SHOWN:
			this.alpha = 1f;
			// The message is set for uptime + 2000 ms, so the fade begins 2 s after the last
			// interaction.
			this.handler.sendEmptyMessageAtTime(MSG_FADE, SystemClock.uptimeMillis() + FADE_DELAY_MS);
			break;

		}
	}

	final byte getState()
	{
		return this.state;
	}

}
