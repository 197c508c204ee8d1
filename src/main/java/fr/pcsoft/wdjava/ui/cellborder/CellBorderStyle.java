package fr.pcsoft.wdjava.ui.cellborder;

/**
 * Style d'une cellule (élément de liste...) : sa couleur (Android).
 */
public class CellBorderStyle
{
	private final int couleur;

	public CellBorderStyle(int couleur)
	{
		this.couleur = couleur;
	}

	public int getColor()
	{
		return couleur;
	}

	private static final CellBorderStyle NONE = new CellBorderStyle(0);

	/** The colour text takes when it follows its background (black on light, white on dark). */
	public static final CellBorderStyle AUTOMATIC = new CellBorderStyle(0xFF000000);

	/** No colour: the style draws nothing. */
	public static CellBorderStyle none()
	{
		return NONE;
	}

	public boolean isNone()
	{
		return this == NONE;
	}

	/** Couleurs par défaut d'un élément dessiné : traits noirs, fond blanc, texte noir. */
	public static fr.pcsoft.wdjava.ui.color.ColorValue getDefaultColor()
	{
		return new fr.pcsoft.wdjava.ui.color.ColorValue(0xFF000000);
	}

	public static fr.pcsoft.wdjava.ui.color.ColorValue getDefaultBackgroundColor()
	{
		return new fr.pcsoft.wdjava.ui.color.ColorValue(0xFFFFFFFF);
	}

	public static fr.pcsoft.wdjava.ui.color.ColorValue getDefaultForegroundColor()
	{
		return new fr.pcsoft.wdjava.ui.color.ColorValue(0xFF000000);
	}

	/** Marge intérieure de la cellule, en pixels : un style d'une seule couleur n'en a pas. */
	public int getPadding()
	{
		return 0;
	}

	/** Thickness of a line drawn in this colour: one dp, none for no colour. */
	public int getThickness()
	{
		return isNone() ? 0 : fr.pcsoft.wdjava.ui.utils.DisplayUtils.PX_1DP;
	}
}
