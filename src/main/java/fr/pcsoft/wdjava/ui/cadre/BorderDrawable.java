package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A border drawn as the background of a view; its thickness is given as the padding of the view when asked.
 */
public class BorderDrawable extends Drawable
{
	private final Border border;
	private final boolean padding;

	public BorderDrawable(Border border, boolean padding)
	{
		this.border = border;
		this.padding = padding;
	}

	@Override
	public void draw(Canvas canvas)
	{
		border.drawBackground(canvas, null, getBounds());
	}

	@Override
	public boolean getPadding(Rect rect)
	{
		if (!padding)
			return super.getPadding(rect);
		int e = border.getThickness();
		rect.set(e, e, e, e);
		return true;
	}

	@Override
	public void setAlpha(int alpha)
	{
		border.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
