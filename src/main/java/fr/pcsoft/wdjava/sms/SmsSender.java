/*
 * Sends one SMS as a Loader task and reports the send result back through SmsSentReceiver. load
 * registers a receiver for the action strings[2] and attaches a matching PendingIntent as the sent
 * notification. It then picks single-part or multipart sending. The receiver later stores the
 * result code through deliverResult and calls finish.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.Loader;

import java.lang.reflect.Method;
import java.util.ArrayList;

final class SmsSender extends Loader
{
	private static final String[] strings = new String[]{decryptChars(toKeyChars("")),
        decryptChars(toKeyChars("")),
        decryptChars(toKeyChars("")),
        decryptChars(toKeyChars("")),
        decryptChars(toKeyChars(""))};
	final String messageText;
	final String phoneNumber;

	SmsSender( String smsBody, String dest1 )
	{
		messageText = smsBody;
		phoneNumber = dest1;
	}

	// Permet au receiver de transmettre le résultat de l'envoi
	static void deliverResult( SmsSender sender, Object result )
	{
		// SmsSentReceiver passes the Integer result code here before it calls finish.
		sender.setResult( result );
	}

	@Override
	protected void load()
	{
		String smsSentAction = strings[2];
		Context context = ApplicationManager.getInstance().getContext();

		Intent pendingIntent = new Intent( smsSentAction );
		PendingIntent sentPI = null;
		sentPI = PendingIntent.getBroadcast( context, 0, pendingIntent, 0 );

		SmsSentReceiver sentReceiver = new SmsSentReceiver( this );

		// The receiver is registered before any send call, so it is already in place when the sent
		// broadcast fires.
		ApplicationManager.getInstance().registerReceiver(sentReceiver, new IntentFilter( smsSentAction ), true );
		SmsManager manager = SmsManager.getDefault();

		// Détecter si le message est ASCII ou pas.
		boolean bIsASCII = true;

		// Any char above 127 forces the multipart path. For example, "café" contains é (233), so
		// it is split with divideMessage even when it fits in one part.
		for( int i = 0, nSize = messageText.length(); i < nSize; i++ )
		{
			char c = messageText.charAt( i );
			if( c > 127 )
			{
				bIsASCII = false;
				break;
			}
		}
		// Envoi simple si le message est ASCII, sauf sur Galaxy SII
		boolean bIsGalaxySii = DeviceUtils.isDeviceModelMatch(DeviceModel.GALAXY_SII);

		if( bIsASCII && !bIsGalaxySii )
		{
			manager.sendTextMessage( phoneNumber, null, messageText,sentPI, null );
		}
		else
		{
			ArrayList<String> messageParts = manager.divideMessage( messageText );
			int nNbPart = messageParts.size();
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>( nNbPart );

			// One slot per part, each starting as null.
			for( int i = 0; i < messageParts.size(); i++ )
			{
				sentIntents.add( null );
			}

			// Only the last part carries sentPI, so the receiver runs once for the whole message
			// rather than once per part. With three parts the list is [null, null, sentPI].
			sentIntents.set( sentIntents.size() -1 , sentPI );

			if(bIsGalaxySii)
			{
				// Calls the static method strings[1] on class strings[3] to obtain an instance,
				// then invokes its nine-argument method strings[0]. Any exception is logged and
				// the message is sent with the standard multipart call instead.
				try 
				{
					Class<?> reflectedClass =Class.forName(strings[3]);
					Object instance = reflectedClass.getMethod(strings[1]).invoke(null);
					Method method = instance.getClass().getMethod(strings[0],new Class[] {String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class});
					method.invoke(instance,new Object[]{ phoneNumber, null, messageParts,sentIntents, null, false, 0,0, Integer.valueOf(0) });
				} catch (Exception e) 
				{
					DebugChecks.logError(strings[4], e);
					manager.sendMultipartTextMessage( phoneNumber, null, messageParts,sentIntents, null );
				}
			}
			else
			{
				manager.sendMultipartTextMessage( phoneNumber, null, messageParts,sentIntents, null );
			}
		}
	}
	
	/**
	 * XORs each char in place with one of five constants, chosen by index mod 5, then interns the
	 * result.
	 */
	private static String decryptChars( char[] chars )
	{
		int j = chars.length;

		for (int i = 0; j > i; i++)
		{
			char ch = chars[i];

			switch (i % 5)
			{
				case 0:
					chars[i] = (char) (ch ^ '[');
					break;
				case 1:
					chars[i] = (char) (ch ^ 0x26);
					break;
				case 2:
					chars[i] = (char) (ch ^ 0xA);
					break;
				case 3:
					chars[i] = (char) (ch ^ 0x1D);
					break;
				default:
					chars[i] = (char) (ch ^ 117);
					break;
			}

		}

		return new String(chars).intern();
	}
	
	/**
	 * A single-char input is first XORed with the same constant as the mod-5 default case; longer
	 * inputs pass through unchanged.
	 */
	private static char[] toKeyChars( String text )
	{
		char[] chars = text.toCharArray();

		if (chars.length == 1)
		{
			char first = chars[0];
			chars[0] = (char) (first ^ 'u'); 
		}

		return chars;
	}	
}
