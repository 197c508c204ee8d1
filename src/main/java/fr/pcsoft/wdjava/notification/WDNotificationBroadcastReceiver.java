/*
 * Handles broadcasts fired by notification actions. When the runtime is not yet initialized, it
 * relaunches the application's launch activity with the broadcast's action and extras. Otherwise
 * it unparcels the WDNotification from the intent and dispatches on an integer action code. Code 1
 * runs the procedure registered for the clicked action, passing the notification and any reply
 * text. It then cancels the notification and may start the application, depending on the
 * notification's flags and the procedure's result.
 */
package fr.pcsoft.wdjava.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.RemoteInput;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Récepteur de broadcast pour les actions utilisateurs avec les notifications
 *
 */
public class WDNotificationBroadcastReceiver extends BroadcastReceiver
{
	public WDNotificationBroadcastReceiver()
	{
	}

	@Override
	public void onReceive(Context p_context, Intent p_intent)
	{
		ApplicationManager manager = ApplicationManager.getInstance();
		// Without an initialized runtime no procedure can run here, so the broadcast is turned
		// into an application launch carrying the same action and extras.
		if( !manager.isInitialized() )
		{
			//L'application n'a pas été initialisée, on la lance pour traiter la notification
			Intent intLaunchApplication = p_context.getPackageManager().getLaunchIntentForPackage(p_context.getPackageName());
			if( intLaunchApplication !=  null )
			{
				intLaunchApplication.setAction(p_intent.getAction());
				intLaunchApplication.putExtras(p_intent.getExtras());
				p_context.startActivity(intLaunchApplication);
			}
		}
		else
		{						
			WDNotification notification = (WDNotification)p_intent.getParcelableExtra(labels[4]);
			DebugChecks.assertNull(notification, labels[5]);
			if( notification !=  null )
			{
				//On traite la notification
				int nAction = p_intent.getIntExtra(labels[3],0);
				switch( nAction )
				{
				// Code 2 is accepted and ignored.
				case 2:
					break;
				case 1:
					// When no procedure runs, isAffichageLed alone decides whether the
					// notification is cancelled.
					boolean bReset = notification.isAffichageLed();
					// Running state and window count are captured before the callback so that,
					// afterwards, the code can tell whether the callback opened a window.
					int currentRunCount = manager.isRunning() ? 1 : 0;
					int currentWindowCount = manager.getNbFenetresOuvertes();
					//Le traitement de l'action utilisateur
					int nActionId = p_intent.getIntExtra(labels[1], -1);
					String szRemote = null;
					if( nAction >= 0 )
					{
						// szRemote stays null when the intent carries no RemoteInput results or no
						// text under the key.
						Bundle bundle = RemoteInput.getResultsFromIntent(p_intent);
						if( bundle != null )
						{
							final CharSequence cs = bundle.getCharSequence(labels[2]);
							if( cs != null )
								szRemote = cs.toString();								
						}									
					}
					String szActionClic = notification.getActionClicAt(nActionId);
					if( !StringUtils.isEmpty(szActionClic))
					{
						WDCallback callback = WDCallback.resolve(szActionClic, -1, true);
						// The array is sized to the procedure's declared parameter count: the
						// first slot gets the notification and the second the reply text; a
						// procedure with no parameters receives neither.
						WDObjet[] parametres = new WDObjet[callback.getParamCount()];
						if( callback.getParamCount() >=  1 )
							parametres[0] = notification;
						if( callback.getParamCount() >=  2 )
							parametres[1] = new WDChaine(szRemote);
						WDObjet result = callback.execute(parametres);
						// A missing or void result keeps cancellation on; otherwise the boolean
						// result decides, e.g. a procedure returning false leaves the notification
						// shown.
						bReset = result == null || result instanceof WDVoid ? true : result.getBoolean();
					}
					if( bReset )
					{
						NotificationManagerCompat mgr = NotificationManagerCompat.from(manager.getContext());
						if( mgr !=  null )
							mgr.cancel(notification.getNotificationId());
					}
					if( notification.isLedAllumee() )
					{
						// The application is launched only if it was not running before the click
						// and the callback opened no new window.
						if( currentRunCount == 0 && manager.getNbFenetresOuvertes() == currentWindowCount )
							manager.launch((String)null, new WDObjet[0]);
					}
					break;
				default:
					// Unknown codes are reported through the debug check, with the code appended
					// to the message.
					DebugChecks.fail(labels[0]+nAction+"");
				}				
			}
		}
	}
	
	/**
	 * Filled once at class load: 0 prefixes the message for unknown codes, 1 names the
	 * action-index extra, 2 the RemoteInput result key, 3 the action-code extra, 4 the
	 * notification extra, 5 the debug message for a missing notification.
	 */
	private final static String[] labels=new String[6];
	
	static
	{
	  labels[0]=decryptChars(prepareKey(""));
	  labels[1]=decryptChars(prepareKey(""));
	  labels[2]=decryptChars(prepareKey(""));
	  labels[3]=decryptChars(prepareKey(""));
	  labels[4]=decryptChars(prepareKey(""));
	  labels[5]=decryptChars(prepareKey(""));
	}
		
	/**
	 * Prépare le tableau de caractères d'un libellé chiffré
	 * 
	 * @param p_szKey libellé chiffré
	 * @return tableau de caractères à déchiffrer
	 */
	private static char[] prepareKey( String p_szKey )
	{
		// A one-character key has its single character XORed with a fixed mask; empty or longer
		// keys pass through unchanged.
		char[] p_chKey = p_szKey.toCharArray();
		if( p_chKey.length == 1 )
			p_chKey[0] ^= '\u0018';
		return p_chKey;
	}
	
	/**
	 * Déchiffre un libellé
	 */
	private static String decryptChars( char[] p_chCrypted )
	{
		// Each character is XORed in place with a mask chosen by its position modulo 5, and the
		// result is interned.
		for( int b = 0, fin = p_chCrypted.length, s;fin > b; b++ )
		{
			s = 32;			
			switch( b % 5 )
			{
			case 0:
				//nothing;
				break;
			case 1:
				s += 10;
				break;
			case 2:
				s += 64;
				break;
			case 3:
				s -= 30;
				break;
			default:
				s = 24;
			}
			p_chCrypted[b] = (char)(p_chCrypted[b] ^ s);  
		}
		return new String(p_chCrypted).intern();
	}
	
}
