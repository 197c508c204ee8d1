// Stand-in for the in-app billing service interface, which no registry serves: whatever service it is bound to, it answers unpaid. Billing is reported unavailable, nothing can be bought or listed, and nothing is owned to consume.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	final class Stub
	{
		private Stub()
		{
		}

		/**
		 * The service reached through the binder, or null without one.
		 */
		public static IInAppBillingService asInterface(IBinder binder)
		{
			return binder == null ? null : new UnpaidService(binder);
		}

		private static final class UnpaidService implements IInAppBillingService
		{
			private static final int BILLING_UNAVAILABLE = 3;

			private final IBinder binder;

			UnpaidService(IBinder binder)
			{
				this.binder = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return binder;
			}

			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type)
			{
				return BILLING_UNAVAILABLE;
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException
			{
				throw unavailable();
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException
			{
				throw unavailable();
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException
			{
				throw unavailable();
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
			{
				return BILLING_UNAVAILABLE;
			}

			private static RemoteException unavailable()
			{
				return new RemoteException("In-app billing is unavailable");
			}
		}
	}
}
