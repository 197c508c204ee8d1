package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

/**
 * Rappel d'application qui ferme les sessions FTP.
 *
 */
final class FtpShutdownHook extends LauncherCallbacks
{
	@Override
	public void onFinish()
	{
		FtpSessions.closeAll();
	}

}
