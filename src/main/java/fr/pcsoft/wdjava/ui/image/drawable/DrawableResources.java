/*
 * Looks up drawables by resource id through the application context, so the result follows that
 * context's theme and configuration.
 */
package fr.pcsoft.wdjava.ui.image.drawable;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Images des ressources de l'application.
 */
public final class DrawableResources
{
	private DrawableResources()
	{
	}

	public static Drawable getDrawable(int id)
	{
		return ApplicationManager.getInstance().getContext().getDrawable(id);
	}
}
