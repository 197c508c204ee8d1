// Stand-in for the Google Mobile Ads SDK, which no registry serves: the size of an ad banner, in density-independent pixels.
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	public static final AdSize LEADERBOARD = new AdSize(728, 90);

	private final int width;

	private final int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
