/*
 * Service connection that, once the billing service binds, stores its interface in
 * InAppBillingManager.billingService and checks API version 3 support for two item types from the
 * string table. If either check returns nonzero, the loader gets a BillingException and the shared
 * field is reset to null. A RemoteException is reported too, but leaves the field set. finish is
 * called on the loader in every case.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class BillingServiceConnection implements ServiceConnection
{
	private static final String[] strings = new String[]{
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
	};

	/**
	 * The loader that started the bind; it receives error reports and the finish call.
	 */
	final BillingServiceBinder billingServiceBinder;
	
	BillingServiceConnection( BillingServiceBinder pServiceBinder)
	{
		this.billingServiceBinder= pServiceBinder;
	}
	
	@Override
	public void onServiceConnected( ComponentName name, IBinder service)
	{
		InAppBillingManager.billingService= IInAppBillingService.Stub.asInterface(service);
		
		final String strAppPackageName= ApplicationManager.getInstance().getPackageName();
		try
		{		
			// Both item types must return 0. Because of the short-circuit or, the second check is
			// skipped once the first fails.
			if( InAppBillingManager.billingService.isBillingSupported(3, strAppPackageName, strings[0])!=0
			||	InAppBillingManager.billingService.isBillingSupported(3, strAppPackageName, strings[3])!=0)
			{
				this.billingServiceBinder.reportError( new BillingException(MessageFormatter.getMessage(strings[2],new String[0])));
				InAppBillingManager.billingService= null;
			}
		}
		catch(RemoteException e)
		{
			this.billingServiceBinder.reportError(new BillingException(MessageFormatter.getMessage(strings[1],new String[0]),e.getMessage()));
		}
		finally
		{
			// In a finally block so finish runs after success, after unsupported billing and after
			// a remote failure.
			this.billingServiceBinder.finish();
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// From here, code that reads billingService sees null until the service connects again.
		InAppBillingManager.billingService= null;
	}	
	
	private static char[] stringToChars(String pString)
	{
 	  char[] aRetour= pString.toCharArray(); 		 
 	  if( aRetour.length == 1)
 	  {
 		 aRetour[0]^= 0x45;
 	  }
 	  return aRetour;	
	}
	
	private static String decodeChars( char[] pChars)
	{
 		final int nSize= pChars.length;		
		for( int nIndex= 0; nSize>nIndex; nIndex++)
		{
			pChars[nIndex]= (char)(pChars[nIndex]^((nIndex%5)==0? 39:(nIndex%5)==1? 7:(nIndex%5)==2? 3:(nIndex%5)==3? 81:69));
		}		
		return new String(pChars).intern();
	}	
}
