/*
 * Runnable that binds the billing service, loads purchase info for two item types from the string
 * table, joins the two results and writes the text into the second callback parameter. On a
 * BillingException it sets the first parameter to false and reports the error. unbindService2 runs
 * in every case, even when binding itself fails.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;

final class ProductInfoTask implements Runnable
{
	private static final String[] strings = new String[]{
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
	};

	final int nInfos;
	final WDObjet[] callbackParams;
	
	ProductInfoTask( int pInfos,WDObjet[] pParams)
	{
		this.nInfos= pInfos;
		this.callbackParams= pParams;
	}
	
	@Override
	public void run()
	{
		try
		{
			try
			{
				InAppBillingManager.bindService();
				
				// Both loads use the same nInfos selector; only the type key differs.
				StringBuilder aRetour= new StringBuilder(InAppBillingManager.loadPurchases(nInfos,strings[0]));
				String strInfos= InAppBillingManager.loadPurchases(nInfos, strings[1]);
				
				// The separator goes in only when both parts are non-empty. For example, parts "A"
				// and "B" give A, separator, B, while an empty second part leaves just "A".
				if(!StringUtils.isEmpty(strInfos))
				{
					if( aRetour.length()>0) aRetour.append(strings[2]);
				}
				
				aRetour.append(strInfos);										
				
				callbackParams[1].setValeur(aRetour.toString());
			}
			catch( BillingException e)
			{
				callbackParams[0].setValeur(false);
				WDErreurManager.reportError(WDAppelContexte.getContexte(),e.getMessage(), e.getExplanation());
			}
		}
		finally
		{
			// In the outer finally block so the unbind also follows exceptions other than
			// BillingException.
			InAppBillingManager.unbindService2();
		}
	}
	
	private static char[] stringToChars(String pString)
	{
 	  char[] aRetour= pString.toCharArray(); 		 
 	  if( aRetour.length == 1)
 	  {
 		 aRetour[0]^= 0x4e;
 	  }
 	  return aRetour;	
	}
	
	/**
	 * Same in-place XOR scheme as the other helpers, with this class's own five keys, cycled by
	 * the index modulo 5.
	 */
	private static String decodeChars( char[] pChars)
	{
 		final int nSize= pChars.length;		
		for( int nIndex= 0; nSize>nIndex; nIndex++)
		{
			pChars[nIndex]= (char)(pChars[nIndex]^((nIndex%5)==0? 103:(nIndex%5)==1? 13:(nIndex%5)==2? 63:(nIndex%5)==3? 37:78));
		}		
		return new String(pChars).intern();
	}	
}
