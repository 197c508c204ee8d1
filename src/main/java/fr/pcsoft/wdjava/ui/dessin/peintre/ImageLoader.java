/*
 * Decodes an image from a file or a stream into a DrawingImage, scaling it when both given sizes
 * are positive; a file that cannot be opened or data that does not decode gives null.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Charge une image à dessiner, à sa taille ou à la taille donnée (-1 : celle de l'image).
 */
public final class ImageLoader
{
	public static DrawingImage loadFromFile(String chemin, int largeur, int hauteur)
	{
		try (InputStream in = new FileInputStream(chemin)) {
			return loadFromStream(in, largeur, hauteur);
		}
		catch (IOException e) {
			return null;
		}
	}

	public static DrawingImage loadFromStream(InputStream in, int largeur, int hauteur)
	{
		return toImage(BitmapFactory.decodeStream(in), largeur, hauteur);
	}

	private static DrawingImage toImage(Bitmap bitmap, int largeur, int hauteur)
	{
		if (bitmap == null) {
			return null;
		}
		// Scaling needs both sizes above 0; otherwise, for example -1 by 200, the image keeps its
		// own size.
		if (largeur > 0 && hauteur > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, largeur, hauteur, true);
		}
		return new DrawingImage(bitmap);
	}
}
