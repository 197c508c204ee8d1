/*
 * Derives the physical screen diagonal from the application's display metrics.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.util.DisplayMetrics;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Caractéristiques de l'écran.
 */
public final class ScreenUtils
{
	private ScreenUtils()
	{
	}

	/**
	 * Diagonale de l'écran en pouces.
	 */
	public static double getScreenDiagonalInches()
	{
		DisplayMetrics m = ApplicationManager.getInstance().getResources().getDisplayMetrics();
		// Pixels divided by dots per inch gives inches on each axis, e.g. 1080 px at 400 dpi is
		// 2.7 in; with 1920 px at 400 dpi (4.8 in) the diagonal is about 5.51 in.
		double l = m.widthPixels / (double)m.xdpi, h = m.heightPixels / (double)m.ydpi;
		return Math.sqrt(l * l + h * h);
	}
}
