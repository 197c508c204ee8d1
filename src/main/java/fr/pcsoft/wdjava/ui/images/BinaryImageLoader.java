package fr.pcsoft.wdjava.ui.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Charge une image de son contenu binaire (PNG, JPEG...).
 */
public class BinaryImageLoader
{
	private final byte[] donnees;

	public BinaryImageLoader(byte[] donnees, ImageOptions options)
	{
		this.donnees = donnees;
	}

	/** L'image, ou <code>null</code> quand le contenu n'en est pas une. */
	public Drawable getDrawable()
	{
		Bitmap image = donnees != null ? BitmapFactory.decodeByteArray(donnees, 0, donnees.length) : null;
		return image != null ? new BitmapDrawable(ApplicationManager.getInstance().getResources(), image) : null;
	}
}
