/*
 * Broadcast receiver that passes a billing result intent to
 * InAppBillingManager.handlePurchaseResult, together with an int extra that defaults to 0 when
 * absent, and unregisters itself after one delivery.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

final class BillingResultReceiver extends BroadcastReceiver
{
	private static final String extraKey= decodeChars(stringToChars(""));
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			InAppBillingManager.handlePurchaseResult(intent, intent.getIntExtra( extraKey,0));
		}
		finally
		{
			// In a finally block so the receiver is removed even if the handler throws; it is
			// unregistered from the application context, so it must have been registered there.
			ApplicationManager.getInstance().getContext().unregisterReceiver(this);
		}
	}
	
	private static String decodeChars( char[] pChars)
	{
 		final int nSize= pChars.length;		
		for( int nIndex= 0; nSize>nIndex; nIndex++)
		{
			pChars[nIndex]= (char)(pChars[nIndex]^((nIndex%5)==0? 89:(nIndex%5)==1? 107:(nIndex%5)==2? 113:(nIndex%5)==3? 6:123));
		}		
		return new String(pChars).intern();
	}
	
	private static char[] stringToChars( String pString)
	{
 	  char[] aRetour= pString.toCharArray(); 		 
 	  if( aRetour.length == 1)
 	  {
 		 aRetour[0]^= 0x7b;
 	  }
 	  return aRetour;	
	}	
}
