/*
 * Runnable that calls event 18 on the window's pcodeTarget rather than on the window itself.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

class WindowEventTask implements Runnable
{
	final WindowEventHandler handler;

	WindowEventTask(final WindowEventHandler p_object)
	{
		super();
		handler = p_object;
	}

	@Override
	public void run()
	{
		handler.window.pcodeTarget.appelPCode(18);
	}
}
