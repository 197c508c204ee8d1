/*
 * Supplies the pull-to-refresh view by loading the internal window named at construction. A loaded
 * window is anchored with all-zero values, registered as an internal window of the owning window,
 * set to auto anchoring and returned. If loading yields null, the superclass creates the view
 * instead.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.pulltorefresh.RefreshView;
import fr.pcsoft.wdjava.ui.pulltorefresh.RefreshViewProvider;

class InternalWindowLoader extends RefreshViewProvider
{
	final String interneName;
	final WDFenetre window;

	InternalWindowLoader(final WDFenetre p_window, final Context p_context, final String p_name)
	{
		super(p_context);
		window = p_window;
		interneName = p_name;
	}

	@Override
	protected RefreshView createRefreshView(final Context p_context)
	{
		final WDFenetreInterne element = WDFenetreInterne.load(interneName, window, null);
		if (element != null)
		{
			element.appliquerAncrage(0, 0, 0, 0, 0);
			window.ajouterFenetreInterne(element);
			element.setAutoAnchoring(true, false);
			return element;
		}
		return super.createRefreshView(p_context);
	}
}
