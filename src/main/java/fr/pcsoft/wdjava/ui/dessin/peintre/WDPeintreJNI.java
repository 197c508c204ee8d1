package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Peintre que le moteur natif fait dessiner sur la surface d'un champ, en pixels.
 */
public class WDPeintreJNI extends Painter
{
	public WDPeintreJNI(BitmapCanvas canvas)
	{
		super(canvas, false);
	}

	/**
	 * Dessine l'image étirée dans le rectangle donné.
	 */
	public void drawImage(DrawingImage image, int x, int y, int largeur, int hauteur)
	{
		canvas.getCanvas().drawBitmap((Bitmap)image.getNativeImage(), null, new RectF(x, y, x + largeur, y + hauteur), new Paint(Paint.FILTER_BITMAP_FLAG));
	}
}
