package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * un pinceau pour dessiner des rectangles arrondis. Contient sa
 * zone RectF pour ne la créer qu'une fois.
 * 
 */
public class RoundRectPaint extends Paint
{
	private RectF rect = new RectF();
	
	public final void drawBox(Canvas c, int left, int top, int width, int height)
	{
		if ((left + width <= c.getWidth()) && (top + height <= c.getHeight()))
		{
			rect.set(left, top, left + width, top + height);
			final float corner = DisplayUtils.PX_5DP;
			c.drawRoundRect(rect, corner, corner, this);
		}
	}
	
	public RoundRectPaint()
	{
		setColor(Color.GRAY);
		setAlpha(80);
		setStyle(Style.FILL);
	}
}
