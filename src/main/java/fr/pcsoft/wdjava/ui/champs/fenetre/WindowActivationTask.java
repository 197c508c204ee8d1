/*
 * Runs the window's events 1130, 13 and 5 in that order with UiPauser disabled. The finally block
 * restores the previous UiPauser setting even if an event throws.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.context.BaseContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.utils.UiPauser;

class WindowActivationTask implements Runnable
{
	final WindowEventHandler handler;

	WindowActivationTask(final WindowEventHandler p_object)
	{
		super();
		handler = p_object;
	}

	@Override
	public void run()
	{
		final boolean saved = UiPauser.enabled;
		UiPauser.enabled = false;
		try
		{
			// A pending activation is cleared before its event runs, so it fires at most once for
			// each time the flag is set. Events 13 and 5 run on every call.
			if (handler.window.pendingActivationEvent)
			{
				handler.window.pendingActivationEvent = false;
				final BaseContext context = WDAppelContexte.getContexte().getCurrentContext();
				// skip event 1130 if it is already the one running
				if (context == null || context.getId() != 1130)
				{
					handler.window.appelPCode(1130);
				}
			}
			handler.window.appelPCode(13);
			handler.window.appelPCode(5);
		}
		finally
		{
			UiPauser.enabled = saved;
		}
	}
}
