/*
 * Runnable that raises window event 11 only if the window is still open and not released.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

class WindowShowTask implements Runnable
{
	final WDFenetre window;

	WindowShowTask(final WDFenetre p_window)
	{
		super();
		window = p_window;
	}

	@Override
	public void run()
	{
		if (window.estOuverte() && !window.isReleased())
		{
			window.appelPCode(11);
		}
	}
}
