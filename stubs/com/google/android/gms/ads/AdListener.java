// Stand-in for the Google Mobile Ads SDK, which no registry serves: the listener an AdView tells how loading went.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdLeftApplication()
	{
	}
}
