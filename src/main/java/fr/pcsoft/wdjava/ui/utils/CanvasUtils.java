package fr.pcsoft.wdjava.ui.utils;

import android.graphics.drawable.Drawable;

/**
 * Utilitaires de dessin.
 */
public final class CanvasUtils
{
	private CanvasUtils()
	{
	}

	/**
	 * Prépare une image pour l'afficher seule : une copie à sa taille naturelle, ou <code>null</code>.
	 */
	public static Drawable prepareDrawable(Drawable image)
	{
		if(image == null)
			return null;
		Drawable copie = image.getConstantState() != null ? image.getConstantState().newDrawable().mutate() : image;
		copie.setBounds(0, 0, Math.max(copie.getIntrinsicWidth(), 0), Math.max(copie.getIntrinsicHeight(), 0));
		return copie;
	}

	/**
	 * L'image dessinée dans une image bitmap de la taille donnée (au moins 1 x 1).
	 */
	public static android.graphics.Bitmap toBitmap(Drawable image, int largeur, int hauteur)
	{
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(largeur, 1), Math.max(hauteur, 1), android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Rect avant = image.copyBounds();
		image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		image.draw(new android.graphics.Canvas(bitmap));
		image.setBounds(avant);
		return bitmap;
	}
}
