package fr.pcsoft.wdjava.ui.images;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;

/**
 * Charge l'image d'un fichier, sinon la ressource de l'application de ce nom.
 */
public class PathImageLoader
{
	private final String chemin;
	private final ImageOptions options;

	public PathImageLoader(String chemin, ImageOptions options)
	{
		this.chemin = chemin;
		this.options = options;
	}

	/** L'image, ou <code>null</code> quand elle ne peut être lue. */
	public Drawable getDrawable()
	{
		Resources ressources = ApplicationManager.getInstance().getResources();
		Bitmap image = DrawableLoader.load(chemin, options, ressources);
		return image != null ? new BitmapDrawable(ressources, image) : null;
	}
}
