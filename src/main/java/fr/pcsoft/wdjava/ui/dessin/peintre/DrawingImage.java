/*
 * Drawable in-memory image: its canvas sits on a mutable bitmap, which pixel reads, flips and
 * saves use in place, while copy, scale and crop each return a new image on a fresh copy.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import fr.pcsoft.wdjava.ui.NamedValue;

/**
 * Image en mémoire sur laquelle on peut dessiner.
 */
public class DrawingImage extends Painter
{
	public DrawingImage(Bitmap bitmap)
	{
		super(canevas(bitmap), false);
	}

	/** Canevas sur l'image, ou sur une copie modifiable d'une image qui ne l'est pas. */
	private static BitmapCanvas canevas(Bitmap bitmap)
	{
		// A Canvas needs a mutable bitmap; an immutable one is copied as ARGB_8888, leaving the
		// caller's bitmap untouched.
		Bitmap modifiable = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		return new BitmapCanvas(new Canvas(modifiable), modifiable);
	}

	private Bitmap getBitmap()
	{
		return canvas.getBitmap();
	}

	public void release()
	{
		// Recycles the bitmap; the image can no longer be drawn on or read afterwards.
		getBitmap().recycle();
	}

	public int getPixelColor(int x, int y)
	{
		return getBitmap().getPixel(x, y);
	}

	public DrawingImage copy()
	{
		return new DrawingImage(getBitmap().copy(Bitmap.Config.ARGB_8888, true));
	}

	public DrawingImage scale(int largeur, int hauteur)
	{
		// The extra copy keeps the source from being shared, since createScaledBitmap may return
		// it unchanged when the size already matches.
		return new DrawingImage(Bitmap.createScaledBitmap(getBitmap(), largeur, hauteur, true).copy(Bitmap.Config.ARGB_8888, true));
	}

	public DrawingImage crop(int x, int y, int largeur, int hauteur)
	{
		return new DrawingImage(Bitmap.createBitmap(getBitmap(), x, y, largeur, hauteur).copy(Bitmap.Config.ARGB_8888, true));
	}

	/**
	 * Retourne l'image sur place, horizontalement (gauche-droite) et/ou verticalement (haut-bas).
	 */
	public void flip(boolean horizontal, boolean vertical)
	{
		Bitmap bitmap = getBitmap();
		Matrix matrix = new Matrix();
		matrix.setScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		Bitmap retournee = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		// Pixels are copied back so the canvas keeps drawing on the same bitmap; the temporary
		// flipped bitmap is then recycled.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		retournee.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		retournee.recycle();
	}

	public boolean saveToFile(String chemin, int qualite, int options, String format) throws NamedValue
	{
		try (OutputStream out = new FileOutputStream(chemin)) {
			return compress(out, qualite, format);
		}
		catch (IOException e) {
			// Failures to open or write the file become a NamedValue carrying the path and the
			// message.
			throw new NamedValue(chemin, e.getMessage());
		}
	}

	public boolean saveToStream(OutputStream out, String format, int options)
	{
		return compress(out, 0, format);
	}
}
