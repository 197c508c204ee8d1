/*
 * Launcher callback that releases SmsSupport when the launcher finishes.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

final class ShutdownTask extends LauncherCallbacks
{
	@Override
	public void onFinish()
	{
		SmsSupport.release();
	}
}
