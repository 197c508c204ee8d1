/*
 * Runnable that updates the internal window's UI through updateUI_WL. It skips the update if the
 * internal window has been released by the time the task runs.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;

class WindowRefreshTask implements Runnable
{
	final WDFenetre window;
	final FenetreInterneSuperChamp interne;

	WindowRefreshTask(final WDFenetre p_window, final FenetreInterneSuperChamp p_interne)
	{
		super();
		window = p_window;
		interne = p_interne;
	}

	@Override
	public void run()
	{
		if (!interne.isReleased())
		{
			interne.updateUI_WL();
		}
	}
}
