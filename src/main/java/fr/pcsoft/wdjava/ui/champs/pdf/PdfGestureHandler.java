/*
 * Touch handling for the PDF view: onTouch offers each event first to an optional user listener,
 * then to the scale detector (only when the view is enabled) and the gesture detector, and itself
 * tracks drags of the selection handles. The detector callbacks drive scrolling, flinging,
 * double-tap zoom, long-press word selection, link taps and pinch zoom through the view's
 * applyScroll, applyZoom and selection. Flags for scrolling, scaling, flinging and dragging, plus
 * the touched page and a page-relative touch point, are shared across callbacks and read by the
 * view. computeScroll must be called per frame during a fling, and after release the handler must
 * not be used.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.utils.IntentHelper;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.pdf.PdfLink;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Gestionnaire des interactions tactiles du champ PDF : defilement, zoom,
 * selection de texte, liens et fling.
 */
class PdfGestureHandler implements View.OnTouchListener, GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnDoubleTapListener {

	/**
	 * Optional listener that sees every touch event first; when it returns true, nothing else here
	 * runs for that event.
	 */
	private View.OnTouchListener userTouchListener;
	final PdfView pdfView;
	private GestureDetector gestureDetector;
	private OverScroller scroller;
	private ScaleGestureDetector scaleDetector;
	private boolean scrolling;
	private boolean scaling;
	/**
	 * True from onFling until computeScroll sees the scroller finish, or until stopFling or
	 * stopGestures runs.
	 */
	private boolean flinging;
	/**
	 * At most one of the two drag flags is set, on ACTION_DOWN over the start or end handle of a
	 * valid selection, and both are cleared on UP or CANCEL.
	 */
	private boolean draggingStart;
	private boolean draggingEnd;
	/**
	 * Holds the selection offset of the handle not being dragged, which is the fixed end; -1 when
	 * no drag is under way.
	 */
	private int dragHandle; // offset de la poignee
	/**
	 * Touch point relative to touchedPage's zoomed origin when a page was hit, otherwise in layout
	 * coordinates corrected for negative scroll.
	 */
	private float touchX;
	private float touchY;
	/**
	 * Page under the last ACTION_DOWN or drag move; null when the point is outside every page, and
	 * reset after UP or CANCEL.
	 */
	private PdfPage touchedPage;
	private static final String assertMessage = decodeChars(toKeyChars(""));

	public PdfGestureHandler(PdfView pdfView) {
		this.pdfView = pdfView;
		userTouchListener = null;
		scrolling = false;
		scaling = false;
		flinging = false;
		draggingStart = false;
		draggingEnd = false;
		dragHandle = -1;
		touchedPage = null;
		touchY = 0.0F;
		Context context = pdfView.getContext();
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		scroller = new OverScroller(context);
	}

	final void attachTouchListener() {
		pdfView.setOnTouchListener(this);
	}

	public final void setUserTouchListener(View.OnTouchListener listener) {
		userTouchListener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A consuming user listener hides the event from both detectors, so gestures tracked here
		// miss that event.
		if (userTouchListener != null && userTouchListener.onTouch(view, event)) {
			return true;
		}

		// Without a layout there is nothing to hit-test, and the event is left unconsumed.
		if (pdfView.layout == null)
			return false;

		// Le zoom est traite avant les autres gestes
		boolean enabled = pdfView.isEnabled();
		boolean scaled = enabled && scaleDetector.onTouchEvent(event);

		// The gesture detector sees the event even when the view is disabled; only scaling and
		// handle dragging check isEnabled.
		boolean consumed = gestureDetector.onTouchEvent(event) || scaled;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			updateTouchPoint(event);

			// Detection de la poignee touchee
			if (enabled && pdfView.selection.isValid()) {
				// The start handle is tested first, so where both handle bounds contain the point,
				// the start handle wins; dragHandle keeps the opposite end's offset as the fixed
				// anchor.
				if (pdfView.startHandle != null && pdfView.startHandle.getBounds().contains((int) touchX, (int) touchY)) {
					draggingStart = true;
					draggingEnd = false;
					dragHandle = pdfView.selection.getEndOffset();
				} else if (pdfView.endHandle != null && pdfView.endHandle.getBounds().contains((int) touchX, (int) touchY)) {
					draggingEnd = true;
					draggingStart = false;
					dragHandle = pdfView.selection.getStartOffset();
				}
			}
			pdfView.notifyListener();
			break;

		case MotionEvent.ACTION_MOVE:
			// Moves change the selection only during a handle drag; plain scrolling goes through
			// onScroll.
			if (isDragging()) {
				updateTouchPoint(event);
				updateSelection();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ending a scroll refreshes the view once.
			if (scrolling) {
				scrolling = false;
				pdfView.refresh();
			}

			// reset le drag des poignees
			draggingStart = false;
			draggingEnd = false;
			dragHandle = -1;
			touchedPage = null;

			if (pdfView.shouldRefresh)
				pdfView.scheduleRedraw();

			// The hint bubble stays while a fling is still running, and computeScroll hides it
			// when the fling ends.
			if (!isFlinging()) {
				pdfView.hintBubble.hide();
			}
			break;
		}

		return consumed;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Each new touch stops any fling in progress.
		pdfView.gestureHandler.stopFling();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// Any single tap clears the selection.
		pdfView.selection.clear();
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// Negative scroll means the content is shifted into the view, so that amount is added back
		// for hit-testing; for example, scrollX -40 with a tap at x 100 tests x 140.
		float virtualX = event.getX() + (pdfView.scrollX < 0 ? -pdfView.scrollX : 0);
		float virtualY = event.getY() + (pdfView.scrollY < 0 ? -pdfView.scrollY : 0);

		PdfPage tapped = pdfView.layout.findItemAt(virtualX, virtualY, pdfView.zoom);

		if (tapped != null) {
			// Only the first link whose view rect contains the tap is followed, and performClick
			// runs whether or not a page or link was hit.
			for (PdfLink link : tapped.getLinks()) {
				if (pdfView.toViewRect(tapped, link.bounds).contains(event.getX(), event.getY())) {
					handleLinkTap(link);
					break;
				}
			}
		}
		pdfView.performClick();
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Toggles between zoom 1 and 5: from exactly 1 it zooms in around the tap point, and from
		// any other zoom it returns to 1 around the content centre.
		if (pdfView.zoom == 1.0f) {
			pdfView.animateZoom(5.0f, event.getX(), event.getY());
		} else {
			pdfView.animateZoom(1.0f, pdfView.getContentWidth() / 2.0f, pdfView.getContentHeight() / 2.0f);
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
		// Scrolling is suppressed while a handle is dragged, so the move only changes the
		// selection.
		if (isDragging())
			return false;
		pdfView.hintBubble.show();
		scrolling = true;
		// The distances are the finger travel since the previous event and are subtracted; moving
		// the finger 30 px left (distX 30) takes scrollX from -100 to -130.
		pdfView.applyScroll(pdfView.scrollX - distX, pdfView.scrollY - distY);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		if (touchedPage != null) {
			WDGraphicObjects.TextBlock word = touchedPage.getWordAt(
					touchX, touchY, pdfView.zoom,
					DisplayUtils.TOUCH_SLOP_PX);
			if (word != null) {
				int pageIdx = touchedPage.getIndex();
				pdfView.selection.setRange(
						pageIdx, word.getFirstCharIndex(),
						pageIdx, word.getLastCharIndex());
				pdfView.scheduleRedraw();
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, final float vx, final float vy) {
		float minX;
		float maxY;
		// Scroll runs from 0 down to minus the zoomed overflow: horizontal layouts use the summed
		// page widths, vertical ones the summed heights. For example, a zoomed width of 1500 in a
		// 1000 px content area gives minX -500, and the fling is clamped to [-500, 0].
		if (!pdfView.layout.isVertical()) {
			minX = -(pdfView.scaleToZoom(pdfView.layout.getSumWidth()) - pdfView.getContentWidth());
			maxY = pdfView.scaleToZoom(pdfView.layout.getContentHeight()) - pdfView.getContentHeight();
		} else {
			minX = -(pdfView.scaleToZoom(pdfView.layout.getContentWidth()) - pdfView.getContentWidth());
			maxY = pdfView.scaleToZoom(pdfView.layout.getSumHeight()) - pdfView.getContentHeight();
		}
		float minY = -maxY;

		// Any running scroll is stopped before the fling starts.
		pdfView.stopScroll();
		flinging = true;
		scroller.fling(
				(int) pdfView.scrollX, (int) pdfView.scrollY,
				(int) vx, (int) vy,
				(int) minX, 0,
				(int) minY, 0);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The zoom is multiplied by the detector's incremental factor around the pinch focus, and
		// the refresh waits until onScaleEnd.
		pdfView.applyZoom(pdfView.zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		pdfView.refresh();
		scaling = false;
	}

	public final void computeScroll() {
		// Called per frame: while the scroller moves, each position is applied. Once it has
		// stopped, a finished fling triggers one refresh, and the hint bubble hides unless a page
		// is being touched.
		if (scroller.computeScrollOffset()) {
			pdfView.applyScroll(scroller.getCurrX(), scroller.getCurrY());
		} else {
			if (flinging) {
				flinging = false;
				pdfView.refresh();
			}
			if (pdfView.hintBubble != null && !hasTouchedPage()) {
				pdfView.hintBubble.hide();
			}
		}
	}

	/**
	 * True while the scroller has not finished its current animation.
	 */
	final boolean isScrollActive() {
		return scroller.computeScrollOffset();
	}

	final boolean isFlinging() {
		return flinging;
	}

	final boolean isScaling() {
		return scaling;
	}

	/**
	 * Unlike stopGestures, this leaves the scrolling flag unchanged.
	 */
	private void stopFling() {
		flinging = false;
		scroller.forceFinished(true);
	}

	/**
	 * After this, the detectors and scroller are null, so the handler must not receive touches,
	 * computeScroll or stopGestures calls.
	 */
	final void release() {
		userTouchListener = null;
		gestureDetector = null;
		scroller = null;
		scaleDetector = null;
	}

	/**
	 * Converts the event to layout coordinates by adding back negative scroll and finds the page
	 * there at the current zoom. It then makes the point relative to that page's zoomed origin;
	 * with no page hit, the point stays in layout coordinates.
	 */
	private void updateTouchPoint(MotionEvent event) {
		float offX = pdfView.scrollX < 0 ? -pdfView.scrollX : 0;
		float offY = pdfView.scrollY < 0 ? -pdfView.scrollY : 0;

		touchX = offX + event.getX();
		touchY = offY + event.getY();

		touchedPage = pdfView.layout.findItemAt(touchX, touchY, pdfView.zoom);

		if (touchedPage != null) {
			WDGraphicObjects.PointF pageOrigin = touchedPage.getOrigin();
			touchX -= pdfView.scaleToZoom(pageOrigin.getX());
			touchY -= pdfView.scaleToZoom(pageOrigin.getY());
		}
	}

	final boolean hasTouchedPage() {
		return touchedPage != null;
	}

	final boolean isDragging() {
		return draggingStart || draggingEnd;
	}

	/**
	 * Requires an active handle drag (asserted) and a touched page. It rebuilds the range from the
	 * fixed end in dragHandle and the character under the finger, swapping the ends when the
	 * dragged handle crosses the fixed one.
	 */
	public final void updateSelection() {
		DebugChecks.assertTrue(draggingStart || draggingEnd, assertMessage);

		if (touchedPage == null)
			return;

		int touchedIndex = touchedPage.getIndex();
		// Tests the point one start-handle height above the finger; a negative result means no
		// character was found, and the selection stays unchanged.
		int offset = touchedPage.getCharIndexAt(
				touchX,
				touchY - pdfView.startHandle.getIntrinsicHeight(),
				pdfView.zoom,
				100,
				DisplayUtils.TOUCH_SLOP_PX);
		if (offset < 0)
			return;

		int startPage;
		int startOffset;
		int endPage;
		int endOffset;

		if (draggingStart) {
			int endLine = pdfView.selection.getEndLine();
			if (touchedIndex == endLine) {
				// Same page as the fixed end 50: a finger at 30 gives 30..50, while a finger at 70
				// gives 51..70, so the new start sits one past the fixed end.
				if (offset <= dragHandle) {
					startPage = touchedIndex;
					startOffset = offset;
					endPage = touchedIndex;
					endOffset = dragHandle;
				} else {
					startPage = touchedIndex;
					startOffset = dragHandle + 1;
					endPage = touchedIndex;
					endOffset = offset;
				}
			} else if (touchedIndex > endLine) {
				// La poignee de debut passe apres la page de fin : les extremites s'inversent
				startPage = endLine;
				startOffset = dragHandle + 1;
				endPage = touchedIndex;
				endOffset = offset;
			} else {
				startPage = touchedIndex;
				startOffset = offset;
				endPage = endLine;
				endOffset = dragHandle;
			}
		} else {
			int startLine = pdfView.selection.getStartLine();
			if (touchedIndex == startLine) {
				// Mirror of the start case with fixed start 20: a finger at 10 gives 10..19, and a
				// finger at 40 gives 20..40.
				if (offset < dragHandle) {
					startPage = touchedIndex;
					startOffset = offset;
					endPage = touchedIndex;
					endOffset = dragHandle - 1;
				} else {
					startPage = touchedIndex;
					startOffset = dragHandle;
					endPage = touchedIndex;
					endOffset = offset;
				}
			} else if (touchedIndex > startLine) {
				// With the finger on a later page than the fixed start, the range runs from the
				// fixed start to the finger.
				startPage = startLine;
				startOffset = dragHandle;
				endPage = touchedIndex;
				endOffset = offset;
			} else {
				// La poignee de fin passe avant la page de debut : les extremites s'inversent
				startPage = touchedIndex;
				startOffset = offset;
				endPage = startLine;
				endOffset = dragHandle - 1;
			}
		}

		pdfView.selection.setRange(startPage, startOffset, endPage, endOffset);
	}

	private void handleLinkTap(PdfLink link) {
		// URL links open through IntentHelper, failures are only reported, and an empty URL does
		// nothing. Other links scroll to their page when its number is not negative.
		if (link.hasUrl()) {
			String url = link.getUrl();
			if (!StringUtils.isEmpty(url)) {
				try {
					IntentHelper.viewPath(url);
				} catch (WDException2 e) {
					DebugChecks.reportException(e);
				}
			}
		} else {
			int page = link.getPageNumber();
			if (page >= 0) {
				pdfView.scrollToPage(page);
			}
		}
	}

	/**
	 * Same scheme as the menu's helper: each char is XOR-ed in place with a mask chosen by index
	 * modulo 5, and the result is interned.
	 */
	private static String decodeChars(char[] array) {
		for (int i = 0, l = array.length; l > i; ++i) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
			case 3:
				mask = 126;
				break;
			default:
				mask = 27;
				break;
			}
			array[i] = (char) (array[i] ^ mask);
		}
		return new String(array).intern();
	}

	/**
	 * A single-char input gets an extra XOR with 27 first.
	 */
	private static char[] toKeyChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1)
			c[0] ^= 27;
		return c;
	}


	/** Stops the fling and scroll under way. */
	static void stopGestures(PdfGestureHandler handler) {
		// A null handler is ignored; unlike stopFling, this also clears scrolling, so the next UP
		// skips its refresh.
		if (handler == null)
			return;
		handler.scroller.forceFinished(true);
		handler.flinging = false;
		handler.scrolling = false;
	}
}
