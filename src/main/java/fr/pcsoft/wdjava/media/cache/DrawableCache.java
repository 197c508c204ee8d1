package fr.pcsoft.wdjava.media.cache;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Cache des images de l'application, sur le stockage externe quand il est accessible.
 */
public final class DrawableCache
{
	private static DrawableCache instance = null;

	private DrawableCache()
	{
	}

	public static synchronized DrawableCache getInstance()
	{
		if(instance == null)
			instance = new DrawableCache();
		return instance;
	}

	/**
	 * Répertoire du cache, <code>null</code> si le stockage externe n'est pas accessible.
	 */
	public File getDirectory(Context contexte)
	{
		return contexte.getExternalCacheDir();
	}

	/**
	 * Prépare une vue qui affiche une image du cache : l'image garde ses proportions.
	 */
	public void initImageView(ImageView vue)
	{
		vue.setAdjustViewBounds(true);
	}

	/**
	 * Taille de l'écran en pixels : entière si <code>reelle</code>, sinon sans les barres du système.
	 */
	@SuppressWarnings("deprecation")
	public android.graphics.Point getScreenSize(boolean reelle)
	{
		android.view.WindowManager wm = (android.view.WindowManager)fr.pcsoft.wdjava.core.application.ApplicationManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
		android.graphics.Point taille = new android.graphics.Point();
		if(reelle)
			wm.getDefaultDisplay().getRealSize(taille);
		else
			wm.getDefaultDisplay().getSize(taille);
		return taille;
	}

	/**
	 * L'image du curseur des potentiomètres quand l'application en donne une, sinon <code>null</code>.
	 */
	public android.graphics.drawable.Drawable getDrawable(android.widget.SeekBar vue)
	{
		return vue.getThumb();
	}
}
