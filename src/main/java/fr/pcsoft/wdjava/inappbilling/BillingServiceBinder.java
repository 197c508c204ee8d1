/*
 * Loader that binds the billing service. load puts a new BillingServiceConnection in
 * InAppBillingManager.serviceConnection and then calls bindService; the connection later reports
 * an error or calls finish on this loader.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.Loader;

final class BillingServiceBinder extends Loader
{
	final Intent billingServiceIntent;
	
	BillingServiceBinder( Intent billingService)
	{
		billingServiceIntent= billingService;
	}
	
	// gives the service connection access to the loader's error reporting
	void reportError(Exception e)
	{
		fail(e);
	}
	
	@Override
	protected void load()
	{
		BillingServiceConnection billingServiceConnection= new BillingServiceConnection(this);								
		
		// Set before bindService, so the shared field already names this connection when the
		// connection callbacks run.
		InAppBillingManager.serviceConnection= billingServiceConnection;
		
		ApplicationManager.getInstance().getContext().bindService( billingServiceIntent, billingServiceConnection, Context.BIND_AUTO_CREATE);
	}
}
