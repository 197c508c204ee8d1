package fr.pcsoft.wdjava.ui.drawable;

import android.graphics.drawable.Drawable;

/**
 * L'image chargée pour une ligne, gardée avec elle.
 */
public class DrawableHolder
{
	private Drawable drawable = null;

	public final Drawable getDrawable()
	{
		return drawable;
	}

	public final void setDrawable(Drawable drawable)
	{
		this.drawable = drawable;
	}
}
