package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A control's frame shown as a drawable: the frame draws its background and border in the drawable's bounds.
 */
public class BorderDrawable extends Drawable
{
	private final Border cadre;
	private final boolean opaque;

	/**
	 * @param opaque true when the frame fills all its bounds.
	 */
	public BorderDrawable(Border cadre, boolean opaque)
	{
		this.cadre = cadre;
		this.opaque = opaque;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if(cadre != null)
			cadre.drawBackground(canvas, null, new Rect(getBounds()));
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
	}

	@Override
	public int getOpacity()
	{
		return opaque ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}
}
