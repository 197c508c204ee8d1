package fr.pcsoft.wdjava.sms;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;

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
	private static final Object sendLock = new Object();

	private SmsSupport()
	{
	}

	/**
	 * Envoie le message à chacun des numéros, dans l'ordre ; un envoi que le système dit échoué (ou terminé sans
	 * résultat) est une erreur qui porte son code, et les numéros qui le suivent ne reçoivent rien.
	 */
	public static void send( String message, String... phoneNumbers ) throws Exception
	{
		synchronized( sendLock )
		{
			for( String phoneNumber : phoneNumbers )
			{
				SmsSender sender = new SmsSender( message, phoneNumber );
				synchronized( SmsSupport.class )
				{
					if( shutdownTask == null )
					{
						shutdownTask = new ShutdownTask();
						ApplicationManager.getInstance().ajouterListener( shutdownTask );
					}
					pendingSenders.add( sender );
				}
				sender.execute();
				int result = sender.getResult() instanceof Integer ? (Integer) sender.getResult() : Activity.RESULT_CANCELED;
				if( result != Activity.RESULT_OK )
					throw new WDCoreException( "SMS to " + phoneNumber + " not sent", result );
			}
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
