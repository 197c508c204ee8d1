/*
 * Holds a canvas and a bitmap side by side; DrawingImage builds one whose canvas draws into that
 * bitmap, then reads pixels back through it.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Canevas qui dessine dans une image bitmap.
 */
public class BitmapCanvas
{
	private final Canvas canvas;
	private final Bitmap bitmap;

	public BitmapCanvas(Canvas canvas, Bitmap bitmap)
	{
		this.canvas = canvas;
		this.bitmap = bitmap;
	}

	public final Canvas getCanvas()
	{
		return canvas;
	}

	public final Bitmap getBitmap()
	{
		return bitmap;
	}
}
