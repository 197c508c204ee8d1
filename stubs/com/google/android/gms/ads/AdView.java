// Stand-in for the Google Mobile Ads SDK, which no registry serves: an empty view that loads no ad and tells its listener that none could be loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
	private final Handler handler = new Handler(Looper.getMainLooper());

	private AdListener adListener = null;

	private boolean destroyed = false;

	public AdView(Context context)
	{
		super(context);
	}

	/**
	 * No ad unit is ever reached, so the id is not kept.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	/**
	 * The empty view asks for the room of the banner it stands for.
	 */
	public void setAdSize(AdSize adSize)
	{
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(adSize.getWidth() * density));
		setMinimumHeight(Math.round(adSize.getHeight() * density));
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	/**
	 * No ad is served: once the current call has returned, the listener hears that there was none to load.
	 */
	public void loadAd(AdRequest adRequest)
	{
		final AdListener listener = adListener;
		if (destroyed || listener == null)
			return;
		handler.post(() -> {
			if (!destroyed && adListener == listener)
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
		destroyed = true;
		adListener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
