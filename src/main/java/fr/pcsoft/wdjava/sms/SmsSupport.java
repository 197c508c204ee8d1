package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Envoi de SMS : un {@link SmsSender} par destinataire, dont le résultat (code de l'envoi) arrive par
 * son {@link SmsSentReceiver}. Les envois encore en attente sont terminés à la fin de l'application
 * ({@link ShutdownTask}).
 */
public final class SmsSupport
{
	private static final List<SmsSender> pendingSenders = new ArrayList<SmsSender>();
	private static ShutdownTask shutdownTask = null;

	private SmsSupport()
	{
	}

	/**
	 * Envoie le message à chacun des numéros.
	 */
	public static synchronized void send( String message, String... phoneNumbers ) throws Exception
	{
		if( shutdownTask == null )
		{
			shutdownTask = new ShutdownTask();
			ApplicationManager.getInstance().ajouterListener( shutdownTask );
		}
		for( String phoneNumber : phoneNumbers )
		{
			SmsSender sender = new SmsSender( message, phoneNumber );
			pendingSenders.add( sender );
			sender.execute();
		}
	}

	/**
	 * Termine les envois qui attendent encore leur résultat.
	 */
	static synchronized void release()
	{
		for( SmsSender sender : pendingSenders )
		{
			if( !sender.isFinished() )
				sender.finish();
		}
		pendingSenders.clear();
		if( shutdownTask != null )
		{
			ApplicationManager.getInstance().supprimerListener( shutdownTask );
			shutdownTask = null;
		}
	}
}
