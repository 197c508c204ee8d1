package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lit auprès du service de paiement les détails des produits demandés (produits et abonnements) : le tableau des
 * produits trouvés devient le second paramètre de la procédure de retour, le premier passe à faux en cas d'échec.
 */
final class SkuDetailsQueryTask implements Runnable
{
	final ArrayList<String> skuIds;
	final WDObjet[] callbackParams;

	SkuDetailsQueryTask( ArrayList<String> pSkuIds, WDObjet[] pParams)
	{
		this.skuIds= pSkuIds;
		this.callbackParams= pParams;
	}

	@Override
	public void run()
	{
		ArrayList<WDIABProduct> produits= new ArrayList<WDIABProduct>();
		try
		{
			InAppBillingManager.bindService();

			ArrayList<String> details= new ArrayList<String>();
			InAppBillingManager.fetchSkuDetails(skuIds, InAppBillingManager.TYPE_INAPP, details);
			InAppBillingManager.fetchSkuDetails(skuIds, InAppBillingManager.TYPE_SUBS, details);
			for( String detail : details)
				produits.add(WDIABProduct.fromJson(detail));
		}
		catch( BillingException e)
		{
			callbackParams[0].setValeur(false);
			WDErreurManager.reportError(WDAppelContexte.getContexte(),e.getMessage(), e.getExplanation());
		}
		catch( JSONException e)
		{
			callbackParams[0].setValeur(false);
			WDErreurManager.reportError(WDAppelContexte.getContexte(),e.getMessage(), "");
		}
		finally
		{
			InAppBillingManager.unbindService2();
		}
		callbackParams[1]= new WDTableauSimple(produits, 111);
	}
}
