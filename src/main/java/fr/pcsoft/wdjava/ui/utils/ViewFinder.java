package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds the view of a given type that holds a view (the view itself or one of its parents).
 */
public final class ViewFinder
{
	private ViewFinder()
	{
	}

	public static <T extends View> T findView(View vue, Class<T> type)
	{
		View courante = vue;
		while (courante != null)
		{
			if (type.isInstance(courante))
				return type.cast(courante);
			ViewParent parent = courante.getParent();
			courante = parent instanceof View ? (View) parent : null;
		}
		return null;
	}
}
