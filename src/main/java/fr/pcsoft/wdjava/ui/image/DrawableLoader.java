package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.images.ImageOptions;

/**
 * Chargement des images des champs depuis un fichier.
 */
public final class DrawableLoader
{
	private DrawableLoader()
	{
	}

	/**
	 * L'image du fichier donné, ou <code>null</code> quand elle ne peut être lue.
	 */
	public static Drawable loadDrawable(String chemin, ImageOptions options)
	{
		Bitmap image = BitmapFactory.decodeFile(chemin);
		return image != null ? new BitmapDrawable(ApplicationManager.getInstance().getContext().getResources(), image) : null;
	}

	public static Drawable loadDrawable(String chemin)
	{
		return loadDrawable(chemin, new ImageOptions());
	}

	/**
	 * L'image du fichier donné, sinon de la ressource de l'application de ce nom ; <code>null</code> quand elle ne
	 * peut être lue.
	 */
	public static Bitmap load(String chemin, ImageOptions options, android.content.res.Resources ressources)
	{
		Bitmap image = BitmapFactory.decodeFile(chemin);
		if(image == null)
		{
			int id = fr.pcsoft.wdjava.core.resources.AssetLookup.getResourceId(chemin);
			if(id != -1)
				image = BitmapFactory.decodeResource(ressources, id);
		}
		return image;
	}

	/**
	 * Options de chargement par défaut.
	 */
	public static ImageOptions createOptions()
	{
		return new ImageOptions();
	}
	public static ImageOptions getDefaultOptions()
	{
		return new ImageOptions();
	}

	/**
	 * L'image lue à l'adresse (http, https, file...) ou dans le fichier donné.
	 *
	 * @throws java.io.IOException quand elle ne peut être lue.
	 */
	public static Bitmap loadBitmap(String chemin, ImageOptions options) throws java.io.IOException
	{
		java.io.InputStream in = chemin.contains("://") ? new java.net.URL(chemin).openStream() : new java.io.FileInputStream(chemin);
		try
		{
			Bitmap image = BitmapFactory.decodeStream(in);
			if(image == null)
				throw new java.io.IOException(chemin);
			return image;
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Charge l'image donnée par son contenu (octets d'une image) ou par son chemin, dans le support donné ; renvoie
	 * vrai si l'image a pu être lue.
	 */
	public static boolean loadImage(Object contenu, fr.pcsoft.wdjava.ui.drawable.DrawableHolder support)
	{
		Drawable image = null;
		if(contenu instanceof byte[])
			image = new fr.pcsoft.wdjava.ui.images.BinaryImageLoader((byte[]) contenu, null).getDrawable();
		else if(contenu != null)
			image = loadDrawable(contenu.toString());
		support.setDrawable(image);
		return image != null;
	}
}
