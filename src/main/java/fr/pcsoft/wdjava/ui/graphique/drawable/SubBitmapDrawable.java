/*
 * Draws one rectangle of a bitmap, stretched to the drawable's bounds, with bitmap filtering. The
 * rectangle starts as the whole bitmap and can be narrowed with setSourceBounds, which also sets
 * the intrinsic size reported to layouts.
 */
package fr.pcsoft.wdjava.ui.graphique.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable qui affiche une partie (la zone source) d'une image.
 */
public class SubBitmapDrawable extends Drawable
{
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	protected final Rect sourceBounds;

	public SubBitmapDrawable(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		sourceBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public final int getBitmapWidth()
	{
		return bitmap.getWidth();
	}

	public final int getBitmapHeight()
	{
		return bitmap.getHeight();
	}

	public final void setSourceBounds(int left, int top, int right, int bottom)
	{
		// Coordinates are bitmap pixels and are not clamped; there is no invalidateSelf here, so a
		// redraw has to be requested separately.
		sourceBounds.set(left, top, right, bottom);
	}

	@Override
	public int getIntrinsicWidth()
	{
		return sourceBounds.width();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return sourceBounds.height();
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(bitmap, sourceBounds, getBounds(), paint);
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity()
	{
		// Reports translucent because the bitmap or the alpha may leave pixels transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
