/*
 * A container layout that, when asked to place focus among its children in a forward direction,
 * passes the request to its window's focusInitial and reports it as handled. Other directions use
 * the default search.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.ui.container.ContainerLayout;

class FocusAwareLayout extends ContainerLayout
{
	final WDFenetre window;

	@Override
	protected boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect)
	{
		if ((direction & View.FOCUS_FORWARD) != 0)
		{
			window.focusInitial();
			return true;
		}
		return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
	}

	FocusAwareLayout(final WDFenetre p_window, final Context p_context)
	{
		super(p_context);
		window = p_window;
	}
}
