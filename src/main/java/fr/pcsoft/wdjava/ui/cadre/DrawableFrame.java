package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.image.DrawableLoader;

/**
 * Cadre fait d'une image (fichier), étirée sur la vue, avec un bord de la taille donnée.
 */
public class DrawableFrame implements Border
{
	private final String imageUrl;
	private final int borderSize;
	private Drawable image = null;

	public DrawableFrame(String imageUrl, int borderSize)
	{
		this.imageUrl = imageUrl;
		this.borderSize = borderSize;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public int getBorderSize()
	{
		return borderSize;
	}

	@Override
	public int getThickness()
	{
		return borderSize;
	}

	@Override
	public void drawBackground(Canvas canvas, View vue, Rect zone)
	{
		android.graphics.drawable.Drawable image = getDrawable();
		if(image != null)
		{
			image.setBounds(zone != null ? zone : new Rect(0, 0, vue.getWidth(), vue.getHeight()));
			image.draw(canvas);
		}
	}

	@Override
	public boolean isImage()
	{
		return true;
	}

	/** L'image du cadre (chargée à la première demande), <code>null</code> sans image. */
	public android.graphics.drawable.Drawable getDrawable()
	{
		if(image == null && !imageUrl.isEmpty())
			image = DrawableLoader.loadDrawable(imageUrl);
		return image;
	}
}
