/*
 * Runnable that consumes a purchase through InAppBillingManager.consumePurchase. On a
 * BillingException it sets the first callback parameter to false and reports the error with the
 * exception's message and explanation.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

final class ConsumeTask implements Runnable
{
	final String productId;
	final String token;
	final WDObjet[] callbackParams;
	
	ConsumeTask( String strProductId, String pPurchaseToken, WDObjet[] pParams)
	{
		this.productId= strProductId;
		this.token= pPurchaseToken;
		this.callbackParams= pParams;
	}
	
	@Override
	public void run()
	{
		try
		{
			InAppBillingManager.consumePurchase( productId,token);
		}
		catch( BillingException e)
		{
			callbackParams[0].setValeur(false);
			WDErreurManager.reportError(WDAppelContexte.getContexte(),e.getMessage(), e.getExplanation());
		}
	}
}
