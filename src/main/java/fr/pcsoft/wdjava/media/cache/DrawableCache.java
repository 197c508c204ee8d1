package fr.pcsoft.wdjava.media.cache;

import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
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
	 * Taille de l'écran en pixels, avec (reelle) ou sans les barres du système.
	 */
	public Point getScreenSize(boolean reelle)
	{
		Display ecran = ((WindowManager)ApplicationManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point taille = new Point();
		if(reelle)
			ecran.getRealSize(taille);
		else
			ecran.getSize(taille);
		return taille;
	}

	/**
	 * L'image du curseur des potentiomètres quand l'application en donne une, sinon <code>null</code>.
	 */
	public android.graphics.drawable.Drawable getDrawable(android.widget.SeekBar vue)
	{
		return vue.getThumb();
	}

	/**
	 * Réglages des pages web avant Android 4.3 : ceux qu'elles demandaient n'existent plus dans le SDK, rien à faire.
	 */
	public void applyWebSettings(android.webkit.WebSettings settings, boolean actif)
	{
	}

	/** Turns on a change type (LayoutTransition.CHANGE_APPEARING... CHANGING) of a layout transition. */
	public void enableTransitionType(android.animation.LayoutTransition transition, int type)
	{
		if (transition != null)
			transition.enableTransitionType(type);
	}

	/** Turns off a change type of a layout transition. */
	public void disableTransitionType(android.animation.LayoutTransition transition, int type)
	{
		if (transition != null)
			transition.disableTransitionType(type);
	}

	/**
	 * Avant Android 5, une vue dont le cadre est une forme est dessinée sans accélération matérielle.
	 */
	public void applySoftwareLayer(android.view.View vue)
	{
		vue.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Confie au cache une vue dont le cadre est une image : elle est dessinée sans accélération matérielle.
	 */
	public void addView(android.view.View vue)
	{
		applySoftwareLayer(vue);
	}
}
