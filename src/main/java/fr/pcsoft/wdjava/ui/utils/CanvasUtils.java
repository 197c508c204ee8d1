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
}
