/*
 * Visitor that calls onCreateWindow on every WDChamp it visits. Other elements get no call, and
 * both visit methods return true.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class WindowCallback implements ChampVisitor
{
	final ParentWindow parent;

	WindowCallback(final ParentWindow p_window)
	{
		super();
		parent = p_window;
	}

	@Override
	public boolean visitElement(final ChampObjet p_object)
	{
		return true;
	}

	@Override
	public boolean visitChamp(final WDChamp p_champ)
	{
		p_champ.onCreateWindow();
		return true;
	}
}
