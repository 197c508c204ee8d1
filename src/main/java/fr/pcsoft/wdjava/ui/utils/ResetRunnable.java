/*
 * Runnable that, each time it runs, calls ViewUtils.reset(false).
 */
package fr.pcsoft.wdjava.ui.utils;

final class ResetRunnable implements Runnable
{
	
	@Override
	public void run()
	{
		ViewUtils.reset(false);
	}
}
