/*
 * Draws the fixed-width column of resource labels beside the scheduler grid, one bordered cell per
 * visible resource row. The row range, top position and scroll offset come from the layout's grid,
 * so the column scrolls in step with it. Touch and fling handling are inherited from the surface
 * base class.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.StyleConstants;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final class TimelineRowsView extends FlingSurface {

	@Override
	protected void onDraw(Canvas canvas) {
		ElementStyle wdInitStyle = planningLayout.agenda.getStyleRessource();
		// The field's resource font is applied to the layout's shared text paint; when it is null,
		// the paint keeps its current font.
		SystemFont font = (SystemFont)wdInitStyle.getProperty(4,true);
		if(font!=null) {
			font.applyToPaint(planningLayout.textPaint);
		}
		planningLayout.textPaint.setColor(planningLayout.getTextColor(wdInitStyle));
		Border border;
		int right = 0 + planningLayout.resourceHeaderWidth;
		int nHorzAlign = (Integer) wdInitStyle.getAttribute(6, StyleConstants.DEFAULT_H_ALIGN);
		int nVertAlign = (Integer) wdInitStyle.getAttribute(7, StyleConstants.DEFAULT_V_ALIGN);

		// Fill in the resource label part
		int nIndexResource = planningLayout.grid.getFirstVisibleRow();
		int nIndexMax = planningLayout.grid.getLastVisibleRow();
		int nTop = planningLayout.grid.getStartIndex();
		int nOffsetScroll = planningLayout.grid.getScrollOffset();
		// When scrolled, clip everything above the grid's start so rows do not paint over the
		// header. Shift the first row up by the part of the offset inside it: height 40, offset
		// 100, first visible row 2 gives 100 - 80 = 20 px.
		if(nOffsetScroll>0) {
			canvas.save();
			canvas.clipRect(0, nTop, getRight(), getBottom());
			nTop = nTop - (nOffsetScroll -  (planningLayout.resourceHeight * nIndexResource));
		}
		final float widthLine = DisplayUtils.PX_1DP;
		final float halfWidthLine = (float)Math.ceil(widthLine/2);
		planningLayout.fillPaint.setStyle(Paint.Style.STROKE);
		planningLayout.fillPaint.setStrokeWidth(widthLine);
		ResourceLabel resource;
		String sTextResource;
		ElementStyle wdElementStyleRessource;
		CellBorderStyle borderResourceStyle;
		SystemFont fontR;
		border = (Border) wdInitStyle.getProperty(1, true);
		// The same Border object serves every row and a resource style may change its width, so
		// its original thickness is saved here for restoring.
		final int borderWidthInit = border!=null?border.getThickness():0;
		while(nIndexResource <= nIndexMax) {
			resource = planningLayout.model.getEntry(nIndexResource);
			wdElementStyleRessource = resource.getStyle();
			fontR = null;
			borderResourceStyle = null;
			if(wdElementStyleRessource!=null) {
				fontR = (SystemFont)wdElementStyleRessource.getProperty(4);
				if(fontR!=null) {
					fontR.applyToPaint(planningLayout.textPaint);
				}
				borderResourceStyle = (CellBorderStyle) wdElementStyleRessource.getProperty(12);
				if(borderResourceStyle!=null && border!=null) {
					border.setWidth(borderResourceStyle.getThickness());
				}

			}
			// The shared clip rectangle is reused as the current cell: from x 0 to the header
			// width, one resource height tall.
			planningLayout.clipRect.set(0, nTop, right, nTop + planningLayout.resourceHeight);
			if(border!=null) {
				border.draw(canvas,planningLayout.clipRect,null);
			}
			sTextResource = resource.getLabel();
			// A resource with an empty label still gets its border drawn.
			if(!StringUtils.isEmpty(sTextResource)) {
				CanvasUtils.drawText(canvas, sTextResource, planningLayout.clipRect, PlanningLayout.PADDING_SMALL, nHorzAlign, nVertAlign, planningLayout.textPaint,true);

		}
			// Restore the field's font and border after a resource-specific style
			if(fontR!=null) {
				// The text paint is shared across rows, so the field font is put back before the
				// next resource is drawn.
				font.applyToPaint(planningLayout.textPaint);
			}
			if(border!=null && borderResourceStyle!=null) {
				border.setWidth(borderWidthInit);
			}
			nTop = nTop + planningLayout.resourceHeight;
			nIndexResource++;
		}


		if(nOffsetScroll>0) {
			canvas.restore();
		}


	}

	/**
	 * Constructor.
	 *
	 * @param wdChampAgenda the parent layout managing the grid
	 * @param context the Android context for this view
	 */
	public TimelineRowsView(PlanningLayout wdChampAgenda, Context context) {
		super(wdChampAgenda, context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is always the layout's header width whatever the spec says; the height takes
		// the size the parent offers.
		setMeasuredDimension(planningLayout.resourceHeaderWidth, MeasureSpec.getSize(heightMeasureSpec));
	}
}
