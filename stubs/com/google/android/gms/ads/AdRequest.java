// Stand-in for the Google Mobile Ads SDK, which no registry serves: a request for an ad, with the devices named as test devices.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest
{
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;

	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static final int ERROR_CODE_NO_FILL = 3;

	private final Set<String> testDevices;

	private AdRequest(Set<String> testDevices)
	{
		this.testDevices = testDevices;
	}

	/**
	 * Whether the device the context runs on was named a test device, by its Android id.
	 */
	public boolean isTestDevice(Context context)
	{
		if (context == null)
			return false;
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null)
			return false;
		for (String testDevice : testDevices)
		{
			if (testDevice.equalsIgnoreCase(deviceId))
				return true;
		}
		return false;
	}

	public static final class Builder
	{
		private final Set<String> testDevices = new HashSet<>();

		public Builder addTestDevice(String deviceId)
		{
			if (deviceId != null)
				testDevices.add(deviceId);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(new HashSet<>(testDevices));
		}
	}
}
