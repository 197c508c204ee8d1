package fr.pcsoft.wdjava.ui.font;

import android.util.TypedValue;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Makes the fonts that the code asks for by name, and converts their sizes.
 */
public final class FontFactory
{
	private FontFactory()
	{
	}

	/** The system font of the given name, size (points) and style (Typeface.BOLD, ITALIC...). */
	public static SystemFont getFont(String nom, float taille, int style)
	{
		return SystemFont.named(nom, taille, style);
	}

	/** A size in points in pixels on the screen of the control. */
	public static float pointsToPixels(int points, ChampAnchorable champ)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, points, android.content.res.Resources.getSystem().getDisplayMetrics());
	}
}
