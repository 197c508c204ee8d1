package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type Image : une image en mémoire (vide tant qu'aucune ne lui est donnée).
 */
public class WDImage extends WDObjet
{
	private Bitmap bitmap;

	public WDImage()
	{
	}

	public WDImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	@Override
	public int getTypeVar()
	{
		return 30;
	}
}
