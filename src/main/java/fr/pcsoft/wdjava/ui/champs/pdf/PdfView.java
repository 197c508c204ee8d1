/*
 * Renders a PDF document as a scrollable, zoomable view that draws pages from tiles rendered on a
 * background thread, and overlays text selection and annotation rectangles on them. A load request
 * yields a native document, and applyDocument builds a PdfPageLayout on the render thread's
 * looper. Scrolling, zooming and resizing then go through applyScroll, which calls refresh;
 * refresh asks the layout for a low-resolution preload image per visible page and for 256-pixel
 * tiles. Finished images come back through onPageReady into tileCache, and onDraw paints page
 * backgrounds, then preload images, then tiles, then overlays, all shifted by the shared scrollX,
 * scrollY and zoom state.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.application.PropertiesConfig;
import fr.pcsoft.wdjava.core.application.PropertyScope;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.pdf.PdfDocumentListener;
import fr.pcsoft.wdjava.pdf.PdfDocumentLoader;
import fr.pcsoft.wdjava.pdf.PageSliceState;
import fr.pcsoft.wdjava.pdf.PdfEventListener;
import fr.pcsoft.wdjava.pdf.PdfLoadError;
import fr.pcsoft.wdjava.pdf.PdfLoadRequest;
import fr.pcsoft.wdjava.pdf.PdfNativeDocument;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.pdf.PdfPageImage;
import fr.pcsoft.wdjava.pdf.PdfPageLayout;
import fr.pcsoft.wdjava.pdf.FitMode;
import fr.pcsoft.wdjava.pdf.ScrollDirection;
import fr.pcsoft.wdjava.pdf.WDPDFException;
import fr.pcsoft.wdjava.statistics.NumberChecks;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PdfView extends View implements PdfDocumentListener, PdfEventListener, PdfCallback
{
	/**
	 * Selection listener callback that rebuilds the per-page highlight rectangles from the current
	 * selection range. The first page starts at the start offset and the last page ends at the end
	 * offset; pages in between span from 0 to their last character. For example, a selection from
	 * page 2 offset 10 to page 3 offset 4, with page 2 holding 50 characters, asks page 2 for 40
	 * rects from 10 and page 3 for 5 rects from 0. An invalid selection leaves the map empty and
	 * shows the paging helper instead.
	 */
	@Override
	public void onChange()
	{
		// The map is reused across calls, so stale pages from an earlier selection are dropped by
		// clear rather than by reallocation.
		if (highlights == null) 
		{
			highlights = new SparseArray<List<WDGraphicObjects.RectF>>();
		}
		else 
		{
			highlights.clear();
		}
		if (selection.isValid())
		{
			final int firstLine = selection.getStartLine();
			final int lastLine = selection.getEndLine();
			for (int pageVis = firstLine; pageVis <= lastLine; pageVis++) 
			{
				PdfPage item = layout.getItem(pageVis);
				if (item != null) 
				{
					int cur;
					int last;
					if (pageVis == firstLine) 
					{
						cur = selection.getStartOffset();
						if (pageVis == lastLine)
						{
							last = selection.getEndOffset();
						}
						else 
						{
							last = item.getCharCount() - 1;
						}
					}
					else 
					{
						cur = 0;
						if (pageVis == lastLine) 
						{
							last = selection.getEndOffset();
						}
						else 
						{
							last = item.getCharCount() - 1;
						}
					}
					// End offsets are inclusive, hence the +1: cur 10 and last 49 give a count of
					// 40.
					int offset = last - cur + 1;
					List<WDGraphicObjects.RectF> rects = item.getTextRects(cur, offset);
					highlights.put(pageVis, rects);
				}
 			}
		}
		else 
		{
			notifyListener();
		}
		// Re-enables the delayed redraw that refresh schedules, which selectText may have switched
		// off.
		shouldRefresh = true;
		invalidate();
	}
	
	/**
	 * The selection handles are tinted with the same colour as the highlight fill, so handles and
	 * highlight match. The view registers itself as the selection listener so that onChange runs
	 * on range changes.
	 */
	public PdfView(Context context) 
	{
		super(context);
		gestureHandler.attachTouchListener();
		startHandle = AssetLookup.getDrawable(STRING_TABLE[2]);
		CanvasUtils.tint(startHandle,HIGHLIGHT_COLOR);
		endHandle = AssetLookup.getDrawable(STRING_TABLE[1]);
		CanvasUtils.tint(endHandle,HIGHLIGHT_COLOR);
		selection = new PdfSelection();
		selection.setListener(this);
	}
	
	/**
	 * Selects maxCharCount characters starting at textOffset on a page and scrolls them into view.
	 * The end is inclusive, so offset 5 with count 3 selects 5 through 7. Page indexes that the
	 * layout cannot map to a native index are ignored.
	 */
	public final void selectText(int pageIndex, int textOffset, int maxCharCount)
	{
		final int i = layout.findNativeIndex(pageIndex);
		if (i < 0) 
		{
			return;
		}
		selection.setRange(i, textOffset, i, textOffset + maxCharCount - 1);
		if (selection.isValid()) 
		{
			// A valid selection disables the delayed redraw, so the scroll in scrollToRect does
			// not schedule PdfRedrawTask.
			shouldRefresh = false;
		}
		scrollToRect(i, textOffset, maxCharCount);
	}
	
	/**
	 * Stores an annotation rectangle list under its page index and redraws. Returns false, storing
	 * nothing, while no document and layout are loaded. Several annotations on one page are
	 * appended to the same list and drawn in insertion order.
	 */
	public final boolean addAnnotation(int pageIndex,int xLeft,int yBottom,int xRight)
	{
		boolean result = false;
		if (document != null && layout != null)
		{
			PdfRectList note = new PdfRectList(pageIndex,xLeft,yBottom,xRight);
			if (annotations == null)
			{
				annotations = new SparseArray<List<PdfRectList>>();
			}
			List<PdfRectList> rects = annotations.get(pageIndex);
			if (rects == null)
			{
				rects = new ArrayList<PdfRectList>();
				annotations.put(pageIndex, rects);
			}
			rects.add(note);
			invalidate();
			result = true;
		}
		return result;
	}

	/**
	 * Only a real change touches state. Dropping drawFilter makes onDraw build a new one on the
	 * next frame when antialiasing is on.
	 */
	public final void setAntialias(boolean antialias) 
	{
		if (isAntialias() != antialias)
		{
			drawFilter = null;
			flags = BitFlags.update(flags, FLAG_ANTIALIAS, antialias);
		}
	}

	/**
	 * Drops every stored annotation and redraws. The selection highlights in highlights are left
	 * as they are.
	 */
	public final void clearHighlights() 
	{
		if (annotations != null) 
		{
			annotations.clear();
			annotations = null;
		}
		invalidate();
	}

	/**
	 * With ownsData set, the current document is reset first and the load runs asynchronously,
	 * ending in onDocumentReady or onDocumentFailed. Otherwise the load is synchronous, and reset
	 * runs only after it succeeds, so a failed load keeps the document already shown. The failure
	 * is reported to onDocumentFailed and rethrown as PdfDocumentException with the same message.
	 */
	public final void loadSource(PdfLoadRequest loadRequest) throws PdfDocumentException 
	{
		if (loadRequest.ownsData) 
		{
			reset();
			invalidate();
			PdfDocumentLoader.loadDocumentAsync(loadRequest, this);
		} 
		else 
		{
			try 
			{
				PdfNativeDocument doc = PdfDocumentLoader.loadDocument(loadRequest);
				reset();
				onDocumentReady(doc);
			} 
			catch (PdfLoadError e) 
			{
				onDocumentFailed(e);
				throw new PdfDocumentException(e.getMessage());
			}
		}
	}
	
	public final void clearSelection() 
	{
		selection.clear();
	}

	/**
	 * Attaches a loaded document; it must be called with no layout and no document present, which
	 * reset guarantees. If the view is not laid out yet or has a zero size, the document is stored
	 * and a DocumentCheckTask is posted to the main thread instead of building a layout. The
	 * layout runs on renderThread's looper, so onDocumentReady must have started that thread
	 * first.
	 */
	void applyDocument(PdfNativeDocument document)
	{
		DebugChecks.assertTrue(layout == null && this.document == null, STRING_TABLE[0]);
		this.document = document;
		// On va charger la nouvelle page que si la vue est valide et visible !
		if (!ViewCompat.isLaidOut(this) || getWidth() == 0 || getHeight() == 0) 
		{
			UiThread.getMainHandler().post(new DocumentCheckTask(this, document));
			return;
		}
		// Pages are laid out vertically with PAGE_SPACING between them, sized to the content area
		// inside padding and fitted by the current fitMode.
		layout = new PdfPageLayout(document, renderThread.getLooper(), this);
		PageSliceState pageSliceState = new PageSliceState();
		pageSliceState.pageSize = new WDGraphicObjects.Size(getContentWidth(), getContentHeight());
		pageSliceState.scrollDirection = ScrollDirection.VERTICAL;
		pageSliceState.gap = PAGE_SPACING;
		pageSliceState.fitMode = fitMode;
		pageSliceState.fullPage = true;
		pageSliceState.count = 0;
		try 
		{
			layout.load(pageSliceState);
			// Scrolls to the page index that load leaves in count, which starts at 0.
			scrollToPage(pageSliceState.count);
			hintBubble = new HintBubble(new PdfInvalidateListener(this));
			hintBubble.setPosition(MARGIN,MARGIN);
			// Requests the first tiles now, since a newly built layout has no images yet.
			refresh();
		} 
		catch (WDPDFException e) 
		{
			onError(e.getMessage());
		}
	}

	/**
	 * Draws one rendered image at its place on its page. A null bounds means a full-page preload
	 * image stretched to the page's zoomed size. Otherwise bounds holds fractions of the page:
	 * left 0.5 on a 600-unit page at zoom 2 starts the tile 600 pixels right of the padding.
	 * Images whose bitmap is gone, or that lie wholly outside the view after scrolling, are
	 * skipped.
	 */
	private void drawTile(Canvas canvas, PdfPageImage pdfPageImage)
	{
		final Bitmap bitmap = pdfPageImage.getBitmap();
		if (bitmap == null || bitmap.isRecycled()) 
		{
			return;
		}
		final int padding_left = getPaddingLeft();
		final int padding_top = getPaddingTop();
		PdfPage item = layout.getItem(pdfPageImage.getPageIndex());
		final WDGraphicObjects.SizeF displaySize = item.getDisplaySize();
		WDGraphicObjects.PointF position = item.getOrigin();

		float displayX = scaleToZoom(position.getX());
		final float displayY = scaleToZoom(position.getY());

		// pageBounds is a shared scratch rect, also used by drawPageBackground; this works only
		// because drawing is sequential on one thread.
		Rect dst = pageBounds;

		WDGraphicObjects.RectF bounds = pdfPageImage.getBounds();
		if (bounds == null) 
		{
			dst.set(padding_left, padding_top, padding_left + (int) scaleToZoom(displaySize.getWidth()), padding_top + (int) scaleToZoom(displaySize.getHeight()));
		}
		else 
		{
			float l = scaleToZoom(bounds.getLeft() * displaySize.getWidth()) + padding_left;
			float t = scaleToZoom(bounds.getTop() * displaySize.getHeight()) + padding_top;
			dst.set((int) l, (int) t, (int) (l + scaleToZoom(bounds.getWidth() * displaySize.getWidth())), (int) (t + scaleToZoom(bounds.getHeight() * displaySize.getHeight())));
		}
		
		// The canvas is already translated by the scroll, so the culling test adds the scroll back
		// to compare against view edges.
		float absX = scrollX + displayX;
		float absY = scrollY + displayY;
		if ((dst.left + absX) >= getWidth() || (absX + dst.right) <= 0.0f) 
		{
			return;
		}
		if ((dst.top + absY) >= (float) getHeight() || (absY + dst.bottom) <= 0.0f) 
		{
			return;
		}
		// Translation to the page origin is undone in finally so that later images start from the
		// same canvas state.
		canvas.translate(displayX,displayY);
		try 
		{
			Rect src = bitmapBounds;
			src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, dst, paint);
			// The debug outline alternates red and blue by page parity and is drawn only for
			// tiles, not for full-page preload images.
			if (debugBounds && !pdfPageImage.isVisible()) 
			{
				paint.setColor(pdfPageImage.getPageIndex() % 2 == 0 ? Color.RED : Color.BLUE);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(dst, paint);
			}
		}
		finally
		{
			canvas.translate(-displayX,-displayY);
		}
	}
	
	/**
	 * Render completion callback. Images flagged visible, the full-page preloads, go to the recent
	 * list; tiles go to the active set. Once destroy has cleared tileCache, results that arrive
	 * late are dropped.
	 */
	@Override
	public void onPageReady(PdfPageImage page) 
	{
		if (tileCache != null) 
		{
			if (page.isVisible()) 
			{
				tileCache.addRecent(page);
			} 
			else 
			{
				tileCache.addActivePage(page);
			}
			invalidate();
		}
	}

	@Override
	public void onError(String message) 
	{
		
	}

	/**
	 * Clears the finished load task and starts the render thread on first use, since applyDocument
	 * needs its looper. The thread is reused across documents until destroy quits it.
	 */
	@Override
	public void onDocumentReady(PdfNativeDocument document) 
	{
		renderTask = null;
		DebugChecks.assertNull(layout,STRING_TABLE[10]);
		if (renderThread == null) 
		{
			renderThread = new HandlerThread(STRING_TABLE[9]);
		}
		if (!renderThread.isAlive()) 
		{
			renderThread.start();
		}
		applyDocument(document);
	}

	/**
	 * Draws annotation fills and selection highlights for each page from firstVisiblePage to
	 * lastVisiblePage, converting page units to display pixels at the current zoom. Alpha 90 out
	 * of 255 keeps the page text visible beneath the fill. Selection handles are drawn only while
	 * the view is enabled, under the first rect on the selection's start page and the last rect on
	 * its end page.
	 */
	private void drawOverlays(Canvas canvas)
	{
		final int padding_left = getPaddingLeft();
		final int padding_top = getPaddingTop();
		int pageIndex = firstVisiblePage;
		// A value of -1 means requestVisibleTiles found no visible pages, so there is nothing to
		// overlay.
		if (pageIndex < 0)
		{
			return;
		}
		for (; pageIndex <= lastVisiblePage; pageIndex++)
		{
			List<WDGraphicObjects.RectF> pageHighlights = highlights != null ? highlights.get(pageIndex) : null;
			boolean hasHighlights = pageHighlights != null && !pageHighlights.isEmpty();
			List<PdfRectList> pageAnnotations = annotations != null ? annotations.get(pageIndex) : null;
			boolean hasAnnotations = pageAnnotations != null && !pageAnnotations.isEmpty();
			if (!hasHighlights && !hasAnnotations)
			{
				continue;
			}
			PdfPage item = layout.getItem(pageIndex);
			WDGraphicObjects.PointF position = item.getOrigin();
			float displayX = scaleToZoom(position.getX());
			float displayY = scaleToZoom(position.getY());
			int alpha = paint.getAlpha();
			try
			{
				canvas.translate(displayX, displayY);
				paint.setStyle(Paint.Style.FILL);
				if (hasAnnotations)
				{
					for (PdfRectList note : pageAnnotations)
					{
						paint.setColor(note.color);
						paint.setAlpha(90);
						for (WDGraphicObjects.RectF rect : note.getRects(layout))
						{
							canvas.drawRect((int) item.toDisplayUnits(rect.getLeft(), zoom) + padding_left,
									(int) item.toDisplayUnits(rect.getTop(), zoom) + padding_top,
									(int) item.toDisplayUnits(rect.getRight(), zoom) + padding_left,
									(int) item.toDisplayUnits(rect.getBottom(), zoom) + padding_top, paint);
						}
					}
				}
				if (hasHighlights)
				{
					paint.setColor(HIGHLIGHT_COLOR);
					paint.setAlpha(90);
					int count = pageHighlights.size();
					Iterator<WDGraphicObjects.RectF> iterator = pageHighlights.iterator();
					int rectIndex = 0;
					while (iterator.hasNext())
					{
						WDGraphicObjects.RectF rect = iterator.next();
						int left = (int) item.toDisplayUnits(rect.getLeft(), zoom) + padding_left;
						int top = (int) item.toDisplayUnits(rect.getTop(), zoom) + padding_top;
						int right = (int) item.toDisplayUnits(rect.getRight(), zoom) + padding_left;
						int bottom = (int) item.toDisplayUnits(rect.getBottom(), zoom) + padding_top;
						canvas.drawRect(left, top, right, bottom, paint);
						if (isEnabled())
						{
							// Selection handles under the first and the last highlighted rectangles
							if (rectIndex == 0 && (pageIndex == selection.getStartLine() && startHandle != null))
							{
								// The start handle hangs below the rect's bottom-left corner with
								// three quarters of its width to the left. A 40-pixel handle spans
								// from left-30 to left+10.
								int intrinsicWidth = startHandle.getIntrinsicWidth();
								startHandle.setBounds(left - intrinsicWidth * 3 / 4, bottom, left + intrinsicWidth / 4,
										bottom + startHandle.getIntrinsicHeight());
								startHandle.draw(canvas);
							}
							if (rectIndex == count - 1 && (pageIndex == selection.getEndLine() && endHandle != null))
							{
								// The end handle mirrors the start handle. A 40-pixel handle spans
								// from right-10 to right+30.
								int intrinsicWidth = endHandle.getIntrinsicWidth();
								endHandle.setBounds(right - intrinsicWidth / 4, bottom, right + intrinsicWidth * 3 / 4,
										endHandle.getIntrinsicHeight() + bottom);
								endHandle.draw(canvas);
							}
						}
						rectIndex++;
					}
				}
			}
			finally
			{
				// The paint is shared with the page and tile drawing, so its alpha is restored
				// even if drawing throws.
				paint.setAlpha(alpha);
				canvas.translate(-displayX, -displayY);
			}
		}
	}

	/**
	 * Paints the page backgrounds, preload images, sharper tiles on top of them, then overlays,
	 * all clipped to the padded area and shifted by the scroll. The hint bubble is drawn after the
	 * canvas is restored, so it stays fixed while the content scrolls.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (drawFilter == null && isAntialias()) 
		{
			drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}
		if (drawFilter != null) 
		{
			canvas.setDrawFilter(drawFilter);
		}
		if (layout != null)
		{
			final int padding_left = getPaddingLeft();
			final int padding_right = getPaddingRight();
			final int padding_top = getPaddingTop();
			final int padding_buttom = getPaddingBottom();
			
			final int retoreCount = canvas.save();
			try 
			{
				if (padding_left != 0 || padding_right != 0 || padding_top != 0 || padding_buttom != 0) 
				{
					canvas.clipRect(padding_left, padding_top, getWidth()-padding_right, getHeight()-padding_buttom);
				}
				canvas.translate(scrollX, scrollY);
				final int max = layout.getPageCount();
				// The loop body is empty on purpose: it stops at the first page that
				// drawPageBackground reports as missing or off screen.
				for (int i = Math.max(0, firstVisiblePage);i < max && drawPageBackground(canvas, i); i++)
				{
				}
				List<PdfPageImage> recentPages = tileCache.getRecentPages();
				for (PdfPageImage page : recentPages) 
				{
					drawTile(canvas, page);
				}
				List<PdfPageImage> activePages = tileCache.snapshot();
				for (PdfPageImage page : activePages) 
				{
					drawTile(canvas, page);
				}
				drawOverlays(canvas);
			} 
			finally
			{
    			canvas.restoreToCount(retoreCount);
			}
			if (hintBubble != null) 
			{
				hintBubble.draw(canvas);
			}
		}
	}
	
	/**
	 * Works out how many 256-pixel tiles cover a page at the current zoom; the expression reduces
	 * to ceil(displaySize * zoom / 256) per axis. A page 600 wide at zoom 1 needs 3 columns, and
	 * the same page at zoom 2 needs 5.
	 */
	public WDGraphicObjects.Size computeTileSize(PdfPage page) 
	{
		WDGraphicObjects.SizeF displaySize = page.getDisplaySize();
		int tilesXCount = NumberChecks.ceilToInt(1.0f / ((1.0f / displaySize.getWidth()) * 256.0f / zoom));
		int tilesYCount = NumberChecks.ceilToInt(1.0f / ((1.0f / displaySize.getHeight()) * 256.0f / zoom));
		return new WDGraphicObjects.Size(tilesXCount, tilesYCount);
	}

	/**
	 * Halts any running fling or gesture and cancels a running zoom animation. Callers run it
	 * before changing layout or scroll directly, so an animation cannot overwrite the new
	 * position.
	 */
	final void stopScroll()
	{
		PdfGestureHandler.stopGestures(gestureHandler);
		if (zoomAnimator != null)
		{
			zoomAnimator.cancel();
			zoomAnimator = null;
		}
	}

	private void setFitMode(FitMode fitMode) 
	{
		if (this.fitMode != fitMode) 
		{
			this.fitMode = fitMode;
			stopScroll();
			relayout();
		}
	}

	/**
	 * Lays out the pages again for the current fit mode and content size, then re-clamps the
	 * scroll. applyScroll refreshes only when the scroll actually changes, so refresh is called
	 * explicitly otherwise.
	 */
	private void relayout() 
	{
		if (layout != null) 
		{
			layout.layout(fitMode, getContentWidth(), getContentHeight());
			if (!applyScroll(scrollX, scrollY))
			{
				refresh();
			}
		}
	}

	/**
	 * A plain percentage selects FitMode.NONE with zoom percent/100, so 150 gives 1.5. The fit
	 * modes use a zoom of 1, which resets any earlier zoom. The zoom is applied around the view
	 * centre.
	 */
	public final void setZoomMode(int percent) 
	{
		FitMode fitMode;
		float zoomRatio = 1.0f;
		// -3: fit width, -2: fit height, -1: fit both, otherwise a zoom percentage
		if (percent == -3) 
		{
			fitMode = FitMode.WIDTH;
		} 
		else if (percent == -2) 
		{
			fitMode = FitMode.HEIGHT;
		} 
		else if (percent == -1) 
		{
			fitMode = FitMode.BOTH;
		} 
		else 
		{
			fitMode = FitMode.NONE;
			zoomRatio = ((float) percent / 100.0f);
		}
		if (fitMode != this.fitMode) 
		{
			setFitMode(fitMode);
		}
		if (zoomRatio != zoom) 
		{
			applyZoom(zoomRatio, getWidth() / 2, getHeight() / 2);
		}
	}

	/**
	 * In the fit modes the zoom is scaled by the layout's content width over its widest page. For
	 * example, zoom 1, content width 1080 and widest page 720 report 150.
	 */
	public final int getZoomPercent() 
	{
		if (this.fitMode != FitMode.NONE)
		{
			return Math.round(zoom * 100.0f * (layout.getContentWidth() / layout.getWidestWidth()));
		}
		return Math.round(zoom * 100.0f);
	}

	/**
	 * Clamps the requested scale and rescales the scroll so that the view point (px, py) stays
	 * over the same document point. The lower bound keeps the whole document at least as long as
	 * the view along the scroll axis, but never below MIN_SCALE. For example, a 1000-pixel-high
	 * view over 20000 units of pages gives 0.05, raised to 0.1. The upper bound is MAX_SCALE.
	 */
	void applyZoom(float scale, float px, float py) 
	{
		if (layout == null)
		{
			return;
		}
		float computedScale;
		if (layout.isVertical()) 
		{
			computedScale = Math.max(MIN_SCALE, getContentHeight() / layout.getSumHeight());
		} 
		else 
		{
			computedScale = Math.max(MIN_SCALE, getContentWidth() / layout.getSumWidth());
		}
		if (scale < computedScale) 
		{
			scale = computedScale;
		} 
		else if (scale > MAX_SCALE) 
		{
			scale = MAX_SCALE;
		}
		float scaleRatio = scale / zoom;
		// A ratio of exactly 1 means the clamped scale equals the current zoom, so nothing
		// changes.
		if (scaleRatio == DEFAULT_SCALE) 
		{
			return;
		}
		zoom = scale;
		// New scroll = old scroll * ratio + point * (1 - ratio). Zooming from 1 to 2 around px 500
		// with scroll 0 gives -500, and document x 500 then still lands at 500 * 2 - 500 = 500.
		applyScroll(
			scrollX * scaleRatio + (px - px * scaleRatio),
			scrollY * scaleRatio + (py - scaleRatio * py)
 		);
		invalidate();
	}

    /**
     * Clamps a requested scroll and stores it, then updates the current page and the hint bubble.
     * Scroll values are 0 or negative while content is larger than the view. Content smaller than
     * the view gets a positive offset that centres it. Returns whether the scroll changed; only a
     * change outside a pinch triggers refresh, and any other call just invalidates.
     */
    boolean applyScroll(float scrollX2, float scrollY2) 
    {
        float scrollX;
        float scrollY;
        float layoutWidth;
        float contentWidth;
        if (layout.isVertical()) 
        {
            layoutWidth = scaleToZoom(layout.getContentWidth());
            contentWidth = getContentWidth();
            // On the cross axis, content narrower than the view is centred: 600 pixels of page in
            // a 1000-pixel view give scrollX 200.
            if (layoutWidth < contentWidth)
            {
            	scrollX = (contentWidth - layoutWidth) / 2.0f;
            } 
            else if (scrollX2 > 0.0f) 
            {
            	scrollX = 0.0f;
            } 
            else if ((scrollX2 + layoutWidth) < contentWidth) 
            {
            	scrollX = contentWidth - layoutWidth;
            } 
            else 
            {
            	scrollX = scrollX2;
            }
            contentWidth = getContentHeight();
            layoutWidth = scaleToZoom(layout.getSumHeight());
            if (layoutWidth < contentWidth) 
            {
            	scrollY = (contentWidth - layoutWidth) / 2.0f;
            } 
            else if (scrollY2 > 0.0f) 
            {
            	scrollY = 0.0f;
            } 
            else if ((layoutWidth + scrollY2) < contentWidth) 
            {
            	scrollY = -layoutWidth + contentWidth;
            } 
            else 
            {
            	scrollY = scrollY2;
            }
        } 
        else 
        {
        	layoutWidth = scaleToZoom(layout.getContentHeight());
            contentWidth = getContentHeight();
            if (layoutWidth < contentWidth)
            {
            	scrollY = (contentWidth - layoutWidth) / 2.0f;
            } 
            else if (scrollY2 > 0.0f) 
            {
            	scrollY = 0.0f;
            } 
            else if ((scrollY2 + layoutWidth) < contentWidth) 
            {
            	scrollY = contentWidth - layoutWidth;
            } 
            else 
            {
            	scrollY = scrollY2;
            }
            contentWidth = getContentWidth();
            layoutWidth = scaleToZoom(layout.getSumWidth());
            if (layoutWidth < contentWidth) 
            {
            	scrollX = (contentWidth - layoutWidth) / 2.0f;
            } 
            else if (scrollX2 > 0.0f) 
            {
            	scrollX = 0.0f;
            } 
            else if ((layoutWidth + scrollX2) < contentWidth) 
            {
            	scrollX = -layoutWidth + contentWidth;
            } 
            else 
            {
            	scrollX = scrollX2;
            }
        }
        boolean changed = (this.scrollX != scrollX || this.scrollY != scrollY);
        boolean needsRefresh = false;
        if (changed) 
        {
        	this.scrollX = scrollX;
        	this.scrollY = scrollY;
            float offsetX;
            float offsetY;
            if (this.scrollX < 0.0f) 
            {
            	offsetX = -this.scrollX;
            } 
            else 
            {
            	offsetX = 0.0f;
            }
            if (this.scrollY < 0.0f) 
            {
            	offsetY = -this.scrollY;
            } 
            else 
            {
            	offsetY = 0.0f;
            }
            // The current page is the one under the top-left corner of the visible part of the
            // layout.
            PdfPage item = layout.findItemAt(offsetX, offsetY, zoom);
            DebugChecks.assertNotNull(item,STRING_TABLE[6]);
            if (item != null) 
            {
                currentPage = item.getIndex();
            }
            // During a pinch the bubble shows the zoom percent. Otherwise it shows the page under
            // the view centre as "index + 1" of the page count.
            if (gestureHandler.isScaling()) 
            {
                hintBubble.setText(StringUtils.format(STRING_TABLE[7],new String[] { String.valueOf(getZoomPercent()) }));
            } 
            else 
            {
                if (this.scrollX < 0.0f) 
                {
                    offsetX = -this.scrollX + getWidth() / 2.0f;
                } 
                else 
                {
                    offsetX = 0.0f;
                }
                if (this.scrollY < 0.0f) 
                {
                    offsetY = -this.scrollY + getHeight() / 2.0f;
                } 
                else 
                {
                    offsetY = 0.0f;
                }
                item = layout.findItemAt(offsetX, offsetY, zoom);
                if (item != null) 
                {
                    hintBubble.setText(StringUtils.format(STRING_TABLE[8],new String[] { String.valueOf((item.getIndex() + 1)), String.valueOf(layout.getPageCount()) }));
                }
            }
            // Tile requests are postponed while scaling, since the zoom is still moving. The
            // scaled existing images are drawn until a later applyScroll refreshes.
            if (!gestureHandler.isScaling())
            {
    			needsRefresh = true;
            }
        }
        if (needsRefresh) 
        {
            refresh();
        }
        else 
        {
            invalidate();
        }
        return changed;
    }

	/**
	 * A new size changes the content area the layout fits to, so any running scroll is stopped and
	 * the pages are laid out again.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		stopScroll();
		relayout();
	}
    
    /**
     * Starts an animated zoom from the current zoom towards the target around the focus point,
     * replacing any running scroll or animation. Nothing happens when the target equals the
     * current zoom.
     */
    public void animateZoom(float zoom,float focusX,float focusY) 
    {
        if (zoom != this.zoom) 
        {
            stopScroll();
            zoomAnimator = new PdfZoomAnimator(this,this.zoom, zoom, focusX, focusY);
            zoomAnimator.start();
        }
    }

	/**
	 * Listeners set from outside are handed to the gesture handler as its user listener, so the
	 * gesture handler stays the view's real touch listener. Only the gesture handler itself is
	 * passed to the View implementation.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) 
    {
		if (l != gestureHandler)
		{
			gestureHandler.setUserTouchListener(l);
		}
		else
		{
			super.setOnTouchListener(l);
		}
	}

	/**
	 * Posts a PdfRedrawTask that runs 100 ms later on the view's message queue.
	 */
	final void scheduleRedraw() 
	{
		postDelayed(new PdfRedrawTask(this), 100);
	}

	/**
	 * Lets the gesture handler advance a running fling on each frame.
	 */
	@Override
	public void computeScroll() 
	{
		super.computeScroll();
		gestureHandler.computeScroll();
	}

	/**
	 * Maps a page index to its native index and asks the layout to rotate that page in the given
	 * direction, re-fitting it to the content area. A successful rotation invalidates every cached
	 * image, so all of them are released before the scroll is re-clamped and tiles are requested
	 * again.
	 */
	public final void goToPage(int pageIndex, boolean direction) 
	{
		if (document == null) 
		{
			return;
		}
		int nativeIndex = layout.findNativeIndex(pageIndex);
		if (nativeIndex < 0) 
		{
			return;
		}
		boolean rotated = layout.rotatePage(nativeIndex, direction, fitMode, getContentWidth(), getContentHeight());
		if (rotated) 
		{
			tileCache.releaseAll();
			if (!applyScroll(scrollX, scrollY))
			{
				refresh();
			}
		}
	}

	/**
	 * Cancels render requests still queued in the layout, marks cached tiles inactive, then asks
	 * again for what is visible now. requestTile reactivates tiles that still match instead of
	 * rendering them again. It needs a layout and a tileCache, so it must not run before
	 * applyDocument or after destroy.
	 */
	final void refresh()  
	{
		layout.cancelPending();
		tileCache.deactivateAll();
		requestVisibleTiles();
		invalidate();
		if (shouldRefresh) 
		{
			scheduleRedraw();
		}
	}

	/**
	 * Finds the pages and tile ranges inside the visible area, extended by a MARGIN overscan
	 * scaled by zoom, and requests them. First a preload image at PRELOAD_SCALE of the page size
	 * is posted for each visible page that has none in the recent list. Then tiles are requested
	 * page by page, at most 120 in total: partial rows or columns on the first and last pages, and
	 * whole pages in between.
	 */
	private void requestVisibleTiles()
	{
		DebugChecks.assertNotNull(layout,STRING_TABLE[5]);
		// The negated scroll is the layout position at the view's top-left. With scrollY -1000 and
		// zoom 1, the window starts at y = 1000 - MARGIN.
		float overscanMargin = scaleToZoom(MARGIN);
		float renderScrollX = 0.0f;
		if (scrollX < 0.0f) 
		{
			renderScrollX = -scrollX;
		}
		float renderScrollY = 0.0f;
		if (scrollY < 0.0f) 
		{
			renderScrollY = -scrollY;
		}
		float visibleLeft = Math.max(0.0f, renderScrollX - overscanMargin);
		float visibleRight = Math.max(0.0f, renderScrollX + getContentWidth() + overscanMargin);
		float visibleTop = Math.max(0.0f, renderScrollY - overscanMargin);
		float visibleBottom = Math.max(0.0f, renderScrollY + getContentHeight() + overscanMargin);
		PdfPage firstPage = layout.findItemAt(visibleLeft, visibleTop, zoom);
		PdfPage lastPage = layout.findItemAt(visibleRight, visibleBottom, zoom);
		// If the window runs past the last page, the last page closes the range.
		if (lastPage == null) 
		{
			lastPage = layout.getItem(layout.getPageCount() - 1);
		}
		if (firstPage == null || lastPage == null) 
		{
			DebugChecks.assertTrue(false, STRING_TABLE[4]);
			firstVisiblePage = -1;
			lastVisiblePage = -1;
			return;
		}
		WDGraphicObjects.SizeF firstDisplaySize = firstPage.getDisplaySize();
		WDGraphicObjects.SizeF lastDisplaySize = lastPage.getDisplaySize();
		WDGraphicObjects.Size firstTileCount = computeTileSize(firstPage);
		WDGraphicObjects.Size lastTileCount = computeTileSize(lastPage);
		float firstTileSizeY = scaleToZoom(firstDisplaySize.getHeight()) / ((float) firstTileCount.getHeight());
		float firstTileSizeX = scaleToZoom(firstDisplaySize.getWidth()) / ((float) firstTileCount.getWidth());
		float lastTileSizeY = scaleToZoom(lastDisplaySize.getHeight()) / ((float) lastTileCount.getHeight());
		float lastTileSizeX = scaleToZoom(lastDisplaySize.getWidth()) / ((float) lastTileCount.getWidth());

		WDGraphicObjects.Point firstVisible = new WDGraphicObjects.Point();
		WDGraphicObjects.Point lastVisible = new WDGraphicObjects.Point();
		boolean isVertical = layout.isVertical();
		if (isVertical) 
		{
			// The first tile uses floor and the last tile uses ceil, so partly visible tiles at
			// both edges are included. The ceil can reach the tile count itself; requestTile
			// rejects such a tile.
			firstVisible.set(NumberChecks.floorToInt(Math.max(visibleLeft - scaleToZoom(firstPage.getOrigin().getX()), 0.0f) / firstTileSizeX),NumberChecks.floorToInt(Math.abs(visibleTop - scaleToZoom(firstPage.getOrigin().getY())) / firstTileSizeY));
			lastVisible.set(NumberChecks.ceilToInt(Math.max(visibleRight - scaleToZoom(lastPage.getOrigin().getX()), 0.0f) / lastTileSizeX),NumberChecks.ceilToInt(Math.abs(visibleBottom - scaleToZoom(lastPage.getOrigin().getY())) / lastTileSizeY));
		} 
		else 
		{
			firstVisible.set(NumberChecks.floorToInt(Math.abs(visibleLeft - scaleToZoom(firstPage.getOrigin().getX())) / firstTileSizeX),NumberChecks.floorToInt(Math.max(visibleTop - scaleToZoom(firstPage.getOrigin().getY()), 0.0f) / firstTileSizeY));
			lastVisible.set(NumberChecks.ceilToInt(Math.abs(visibleRight - scaleToZoom(lastPage.getOrigin().getX())) / lastTileSizeX),(NumberChecks.ceilToInt(Math.max(visibleBottom - scaleToZoom(lastPage.getOrigin().getY()), 0.0f) / lastTileSizeY)));
		}
		firstVisiblePage = firstPage.getIndex();
		lastVisiblePage = lastPage.getIndex();
		int index = firstVisiblePage;
		while (index <= lastVisiblePage) 
		{
			PdfPage item = layout.getItem(index);
			if (item != null) 
			{
				float preloadSizeX = item.getDisplaySize().getWidth() * PRELOAD_SCALE;
				float preloadSizeY = item.getDisplaySize().getHeight() * PRELOAD_SCALE;
				if (!tileCache.hasRecent(index)) 
				{
					layout.postUpdate(new PdfPageImage(index, null, true, 0), preloadSizeX, preloadSizeY);
				}
			}
			index++;
		}
		int firstPageIndex = firstVisiblePage;
		// Counts the visible pages; 1 means the window lies within a single page, so both its row
		// and column bounds come from the visible corners.
		int firstAndLastPageDiff = lastVisiblePage - firstPageIndex + 1;
		int loadingInMaxMiBytes = 0;
		// At most 120 tiles are requested per refresh
		while (firstPageIndex <= lastVisiblePage && loadingInMaxMiBytes < 120)
		{
			// The remaining budget is passed as the limit, so the tiles requested across all pages
			// never exceed 120.
			int freeId = 120 - loadingInMaxMiBytes;
			int top;
			int bottom;
			int left;
			int right;
			if (firstPageIndex == firstVisiblePage && firstAndLastPageDiff > 1) 
			{
				if (isVertical) 
				{
					top = firstVisible.getY();
					bottom = firstTileCount.getHeight() - 1;
					left = 0;
					right = firstTileCount.getWidth() - 1;
				} 
				else 
				{
					top = 0;
					bottom = firstTileCount.getHeight() - 1;
					left = firstVisible.getX();
					right = firstTileCount.getWidth() - 1;
				}
				loadingInMaxMiBytes += requestTiles(firstPage, firstTileCount, top, bottom, left, right, freeId);
			} 
			else if (firstPageIndex == lastVisiblePage && firstAndLastPageDiff > 1) 
			{
				if (isVertical) 
				{
					top = 0;
					bottom = lastVisible.getY();
					left = 0;
					right = lastTileCount.getWidth() - 1;
				} 
				else 
				{
					top = 0;
					bottom = lastTileCount.getHeight() - 1;
					left = 0;
					right = lastVisible.getX();
				}
				loadingInMaxMiBytes += requestTiles(lastPage, lastTileCount, top, bottom, left, right, freeId);
			} 
			else if (firstAndLastPageDiff == 1) 
			{
				loadingInMaxMiBytes += requestTiles(firstPage, firstTileCount, firstVisible.getY(), lastVisible.getY(), firstVisible.getX(), lastVisible.getX(), freeId);
			} 
			else 
			{
				PdfPage page = layout.getItem(firstPageIndex);
				WDGraphicObjects.Size tileRowCount = computeTileSize(page);
				loadingInMaxMiBytes += requestTiles(page, tileRowCount, 0, tileRowCount.getHeight() - 1, 0, tileRowCount.getWidth() - 1, freeId);
			}
			firstPageIndex++;
		}
	}

	/**
	 * Fills a page's rectangle with -1, which as an ARGB int is opaque white, so the page is blank
	 * before its images arrive. Returns false when the page does not exist or lies entirely
	 * outside the view, which ends the background loop in onDraw.
	 */
	private boolean drawPageBackground(Canvas canvas, int i) 
	{
		int padding_left = getPaddingLeft();
		int padding_top = getPaddingTop();
		PdfPage pdfPage = layout.getItem(i);
		if (pdfPage == null) 
		{
			return false;
		}
		WDGraphicObjects.SizeF displaySize = pdfPage.getDisplaySize();
		WDGraphicObjects.PointF origine = pdfPage.getOrigin();
		float displayX = scaleToZoom(origine.getX());
		float displayY = scaleToZoom(origine.getY());
		pageBounds.set(padding_left, padding_top, ((int) scaleToZoom(displaySize.getWidth())) + padding_left, ((int) scaleToZoom(displaySize.getHeight())) + padding_top);
		float absX = scrollX + displayX;
		float absY = scrollY + displayY;
		if ((((float) pageBounds.left) + absX) >= ((float) getWidth()) || (((float) pageBounds.right) + absX) <= 0.0f) 
		{
			return false;
		}
		if ((((float) pageBounds.top) + absY) >= ((float) getHeight()) || (((float) pageBounds.bottom) + absY) <= 0.0f) 
		{
			return false;
		}
		canvas.translate(displayX,displayY);
		try 
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(-1);
			canvas.drawRect(pageBounds, paint);
		} 
		finally
		{
			canvas.translate(-displayX,-displayY);
		}
		return true;
	}

	/**
	 * Requests one tile, described as a fraction of the page: column c of n starts at c/n and
	 * spans 1/n. Each tile renders at 256 pixels unless it is clipped at the right or bottom edge,
	 * where its pixel size shrinks in proportion. A column or row whose start is at or past 1 has
	 * no positive size and returns false. Tiles still in the cache are reactivated instead of
	 * being rendered again.
	 */
	private boolean requestTile(PdfPage page, WDGraphicObjects.Size tileRowCount, int row, int column, int tileIndex) 
	{
		float normColumnRelWidth = 1.0f / ((float) tileRowCount.getWidth());
		float normRowRelHeight = 1.0f / ((float) tileRowCount.getHeight());
		float normalizedLeft = ((float) column) * normColumnRelWidth;
		float normalizedTop = ((float) row) * normRowRelHeight;
		float pxWidth = 256.0f;
		float normWidth = normColumnRelWidth;
		if ((normalizedLeft + normColumnRelWidth) > 1.0f) 
		{
			normWidth = 1.0f - normalizedLeft;
			pxWidth = 256.0f / normColumnRelWidth * normWidth;
		}
		float pxHeight = 256.0f;
		float normHeight = normRowRelHeight;
		if ((normalizedTop + normRowRelHeight) > 1.0f) 
		{
			normHeight = 1.0f - normalizedTop;
			pxHeight = 256.0f / normRowRelHeight * normHeight;
		}
		if (!(pxWidth > 0.0f) || !(pxHeight > 0.0f)) 
		{
			return false;
		}
		int id;
		WDGraphicObjects.RectF bounds;
		// Tile ids start at 1; id 0 is used by the full-page preload images posted in
		// requestVisibleTiles.
		id = tileIndex + 1;
		int pageIndex = page.getIndex();
		bounds = new WDGraphicObjects.RectF(normalizedLeft, normalizedTop, normWidth + normalizedLeft, normHeight + normalizedTop);
		if (!tileCache.reactivatePage(pageIndex, bounds, id)) 
		{
			PdfPageImage newPage = new PdfPageImage(pageIndex, bounds, false, id);
			layout.postUpdate(newPage, pxWidth, pxHeight);
		}
		return true;
	}

	/**
	 * Walks the tile grid row by row, left to right, within the inclusive bounds. It stops once
	 * maxTileCount tiles have been accepted and returns how many requestTile accepted.
	 */
	private int requestTiles(PdfPage page, WDGraphicObjects.Size tileRowCount, int top, int bottom, int left, int right, int maxTileCount) 
	{
		int tileIndex = 0;
		int tileRowIndex = top;
		while (tileRowIndex <= bottom) 
		{
			int tileColIndex = left;
			while (tileColIndex <= right) 
			{
				if (requestTile(page, tileRowCount, tileRowIndex, tileColIndex, tileIndex)) 
				{
					tileIndex++;
				}
				if (tileIndex >= maxTileCount) 
				{
					return tileIndex;
				}
				tileColIndex++;
			}
			tileRowIndex++;
		}
		return tileIndex;
	}

	/**
	 * Converts layout units to display pixels at the current zoom.
	 */
	float scaleToZoom(float size) 
	{
		return size * zoom;
	}

	/**
	 * Scrolls to a page or, when startCharIndex and charCount are positive, to a run of characters
	 * on it. dx and dy are positive distances, negated for applyScroll at the end. On a vertical
	 * layout the page's top replaces dy; page 0 uses 0. It returns early when already on the page
	 * with no character target.
	 */
	public final void scrollToRect(int pageIndex, int startCharIndex, int charCount)
	{
		if (layout == null)
		{
			return;
		}
		stopScroll();
		pageIndex = layout.clampIndex(pageIndex);
		if (currentPage == pageIndex && startCharIndex < 0) 
		{
			return;
		}
		float dx = Math.abs(scrollX);
		float dy = Math.abs(scrollY);
		PdfPage item = layout.getItem(pageIndex);
		WDGraphicObjects.PointF position = item.getOrigin();
		float offsetX = scaleToZoom(position.getX());
		float offsetY = scaleToZoom(position.getY());
		float pageX;
		float pageY;
		if (layout.isVertical()) 
		{
			pageX = dx;
			pageY = pageIndex == 0 ? 0.0f : offsetY;
		} 
		else 
		{
			pageX = pageIndex == 0 ? 0.0f : offsetX;
			pageY = dy;
		}
		if (startCharIndex >= 0 && charCount > 0)
		{
			WDGraphicObjects.RectF bounds = item.getCharRect(startCharIndex);
			if (bounds != null)
			{
				int height = getContentHeight();
				float top = item.toDisplayUnits(bounds.getTop(), zoom);
				float bot = item.toDisplayUnits(bounds.getBottom(), zoom) + offsetY;
				// A character below the visible bottom scrolls down by its overshoot plus half a
				// view. With height 1000, dy 0 and bot 1200, dy becomes 700. A character above the
				// top is placed half a view below the top edge.
				float scrollTop = dy + ((float) height);
				if (bot > scrollTop) 
				{
					dy = dy + (bot - scrollTop) + (((float) height) / 2.0f);
				} 
				else 
				{
					float topEdge = offsetY + top;
					if (topEdge < dy) 
					{
						dy = topEdge - (((float) height) / 2.0f);
					}
				}
				pageY = dy;
				if (charCount > 1) 
				{
					WDGraphicObjects.RectF endItem = item.getCharRect((startCharIndex + charCount) - 1);
					if (endItem != null) 
					{
						int width = getContentWidth();
						float left = item.toDisplayUnits(bounds.getLeft(), zoom);
						float right = item.toDisplayUnits(endItem.getRight(), zoom) + offsetX;
						float scrollRight = ((float) width) + dx;
						// Horizontally, the end character's right edge is brought just inside the
						// right side, or the start character's left edge is aligned to the left
						// side.
						if (right > scrollRight) 
						{
							dx += right - scrollRight;
						} 
						else 
						{
							float leftEdge = offsetX + left;
							if (leftEdge < dx) 
							{
								dx = leftEdge;
							}
						}
					}
					else
					{
						dx = pageX;
					}
				} 
				else 
				{
					dx = pageX;
				}
			}
			else
			{
				dx = pageX;
			}
		}
		else 
		{
			dx = pageX;
		}
		applyScroll(-dx, -pageY);
	}

	/**
	 * A start index of -1 means no character target, so only the page position is applied.
	 */
	public final void scrollToPage(int pageIndex) 
	{
		scrollToRect(pageIndex, -1, 0);
	}

	/**
	 * Shows the paging helper, if one is attached.
	 */
	final void notifyListener()
	{
		if (pagingHelper != null) 
		{
			pagingHelper.show();
		}
	}

	@Override
	public void onDocumentFailed(PdfLoadError error) 
	{
		renderTask = null;
	}

	/**
	 * Tears the view down for good. reset runs first because it still uses selection, the layout
	 * and tileCache, which are cleared afterwards. The render thread uses quitSafely on API 18 and
	 * later, which lets already due messages finish, and plain quit on older systems. No method
	 * that needs these fields may be called afterwards.
	 */
	public void destroy() 
	{
		drawFilter = null;
		reset();
		tileCache = null;
		if (renderThread != null)
		{
			if (DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR2))
			{
				renderThread.quitSafely();
			}
			else
			{
				renderThread.quit();
			}
		}
		pageBounds = null;
		bitmapBounds = null;
		paint = null;
		if (gestureHandler != null) 
		{
			gestureHandler.release();
			gestureHandler = null;
		}
		startHandle = null;
		endHandle = null;
		if (selection != null) 
		{
			selection.detachListener();
			selection = null;
		}
		if (pagingHelper != null) 
		{
			pagingHelper.release();
			pagingHelper = null;
		}
	}

	/**
	 * Returns the view to its empty state. It stops motion, cancels a pending load, drops the
	 * selection and annotations, releases the layout and cached images, and closes the document.
	 * It also restores fit-width, zero scroll and zoom 1. It runs before a new document is
	 * applied, which keeps the null-layout check in onDocumentReady true.
	 */
	final void reset() 
	{
		stopScroll();
		if (renderTask != null) 
		{
			renderTask.cancel(true);
			renderTask = null;
		}
		selection.clear();
		if (annotations != null) 
		{
			annotations.clear();
			annotations = null;
		}
		if (layout != null) 
		{
			layout.release();
			layout = null;
		}
		if (tileCache != null) 
		{
			tileCache.releaseAll();
		}
		if (document != null) 
		{
			document.close();
			document = null;
		}
		if (hintBubble != null) 
		{
			hintBubble.release();
			hintBubble = null;
		}
		fitMode = FitMode.WIDTH;
		scrollX = 0.0f;
		scrollY = 0.0f;
		zoom = 1.0f;
		firstVisiblePage = -1;
		lastVisiblePage = -1;
	}

	public final PdfNativeDocument getDocument() 
	{
		return document;
	}

	public final int getPageCount() 
	{
		if (layout != null) 
		{
			return layout.getPageCount();
		}
		return 0;
	}

	/**
	 * Reports 0 while no document is loaded.
	 */
	public final int getCurrentPage() 
	{
		if (document != null) 
		{
			return currentPage;
		}
		return 0;
	}
	
	/**
	 * The width inside left and right padding, which the layout and scroll clamping use as the
	 * viewport.
	 */
	public final int getContentWidth() 
	{
		return (getWidth() - getPaddingLeft()) - getPaddingRight();
	}

	public final int getContentHeight() 
	{
		return (getHeight() - getPaddingTop()) - getPaddingBottom();
	}

	public final boolean isAntialias() 
	{
		return BitFlags.isSet(flags, FLAG_ANTIALIAS);
	}

	/**
	 * Converts a rectangle in page units to view coordinates by scaling it to display pixels, then
	 * adding the page's zoomed origin and the scroll.
	 */
	public WDGraphicObjects.RectF toViewRect(PdfPage item, WDGraphicObjects.RectF source) 
	{
		WDGraphicObjects.PointF position = item.getOrigin();
		float offsetX = (-scrollX) - scaleToZoom(position.getX());
		float offsetY = (-scrollY) - scaleToZoom(position.getY());
		return new WDGraphicObjects.RectF(item.toDisplayUnits(source.getLeft(), zoom) - offsetX, 
				item.toDisplayUnits(source.getTop(), zoom) - offsetY, item.toDisplayUnits(source.getRight(), zoom) - offsetX, 
				item.toDisplayUnits(source.getBottom(), zoom) - offsetY);
	}

	/**
	 * Asks the current page for the character index at the view's top-left corner, relative to the
	 * page origin. Returns -1 with no document or no such page.
	 */
	public final int getVisiblePageIndex()
	{
		if (document == null) 
		{
			return -1;
		}
		PdfPage item = layout.getItem(currentPage);
		if (item != null) 
		{
			WDGraphicObjects.PointF position = item.getOrigin();
			WDGraphicObjects.SizeF sourceSize = item.getDisplaySize();
			return item.getCharIndexAt(
					Math.abs(scrollX) - position.getX(), 
					Math.abs(scrollY) - position.getY(),
					zoom, (int) sourceSize.getWidth(), 
					(int) sourceSize.getHeight());
		}
		return -1;
	}
    
	// Table de chaîne de type (0:java.lang.String);
	private static final String[] STRING_TABLE = 
	{
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")),
	};
	/**
	 * Preload images are rendered at 30% of the page's display size as a quick backdrop until the
	 * full-resolution tiles arrive.
	 */
	public static float PRELOAD_SCALE = 0.3f;
	static final int HIGHLIGHT_COLOR = -8273153;
	private static final float MAX_SCALE = 10.0f;
	private static final float MIN_SCALE = 0.1f;
	/**
	 * Initial zoom, and also the ratio applyZoom treats as no change.
	 */
	private static final float DEFAULT_SCALE = 1.0f;
	/**
	 * Used both as the tile overscan around the view and as the hint bubble's offset from the view
	 * corner.
	 */
	private static final int MARGIN = DisplayUtils.PX_20DP;
	private static final int PAGE_SPACING = DisplayUtils.PX_10DP;
	private static final int TILE_SIZE = 256;
	private static final int FLAG_UNUSED = 1;
	private static final int FLAG_ANTIALIAS = 1;
	private static final int FLAG_RESERVED = 2;
	private boolean debugBounds = PropertiesConfig.getBoolean(PropertyScope.DEBUG, STRING_TABLE[3],false);
	private int flags = 0;
	private Rect pageBounds = new Rect();
	private DrawFilter drawFilter = null;
	private Rect bitmapBounds = new Rect();
	private Paint paint = new Paint();
	/**
	 * The canvas translation in pixels. It is 0 or negative while scrolled into content larger
	 * than the view, and positive when content is centred.
	 */
	float scrollX = 0.0f;
	float scrollY = 0.0f;
	float zoom = DEFAULT_SCALE;
	private int currentPage = 0;
	PdfNativeDocument document = null;
	PdfPageLayout layout = null;
	private AsyncTask renderTask = null;
	private HandlerThread renderThread = null;
	/**
	 * Inclusive range of page indexes found by the last requestVisibleTiles; -1 means none.
	 */
	int firstVisiblePage = -1;
	int lastVisiblePage = -1;
	private FitMode fitMode = FitMode.WIDTH;
	PdfGestureHandler gestureHandler = new PdfGestureHandler(this);
	private PdfZoomAnimator zoomAnimator = null;
	HintBubble hintBubble;
	/**
	 * Selection highlight rectangles in page units, keyed by page index and rebuilt by onChange.
	 */
	SparseArray<List<WDGraphicObjects.RectF>> highlights = null;
	private SparseArray<List<PdfRectList>> annotations = null;
	Drawable startHandle;
	Drawable endHandle;
	PdfSelection selection = null;
	PdfContextMenu pagingHelper = null;
	/**
	 * When true, refresh schedules a delayed redraw after requesting tiles.
	 */
	boolean shouldRefresh = true;
	/**
	 * Holds rendered images as the recent list of full-page preloads and the active set of tiles.
	 */
	private PdfPageCache tileCache = new PdfPageCache();

	/** fonction permettant de masquer les chaines de caractères en clair dans le programme */
	private static String decodeString(char[] crypted)
	{
		// XORs each character in place with a key chosen by its position modulo 5 (0x1f, 0x3f,
		// 0x24, 0x3f, 0x24) and returns the interned result. An empty array yields an empty
		// string.
		int key = 0;
		for (int i = 0,cryptedLength = crypted.length; cryptedLength > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				key = 0x1f;
				break;
			case 1:
			case 3:
				key = 0x3f;
				break;
			case 2:
				key = 0x24;
				break;
			default:
				key = 0x24;
				break;
			}
			crypted[i] = (char) (crypted[i] ^ key);
		}
		return new String(crypted).intern();
	}

	/** fonction permettant de stocker les chaines de caractères en mémoire sous forme d'un tableau de char */
	private static char[] toCharBuffer(String value)
	{
		// Doit on masquer la chaine de caractères ?
		char[] tabChar = value.toCharArray();
		// Only single-character strings are pre-XORed with 0x24 here. Longer strings are returned
		// as their plain character array.
		if (tabChar.length == 1)
		{
			tabChar[0] = (char) (tabChar[0] ^ 0x24);
		}
		return tabChar;
	}
}
