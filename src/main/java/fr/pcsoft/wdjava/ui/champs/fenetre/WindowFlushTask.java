/*
 * Runnable that calls the static ViewUtils.flush each time it runs.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class WindowFlushTask implements Runnable
{
	final WDFenetre window;

	WindowFlushTask(final WDFenetre p_window)
	{
		super();
		window = p_window;
	}

	@Override
	public void run()
	{
		ViewUtils.flush();
	}
}
