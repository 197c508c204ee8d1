package fr.pcsoft.wdjava.ui.cadre;

import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

/**
 * Makes the frames that the window code describes.
 */
public final class WDCadreFactory
{
	private WDCadreFactory()
	{
	}

	/**
	 * A frame of type 1, the plain frame that the window code asks for: its background colour and a border of the
	 * given thickness and colour (Android colours), with corners of the given radius (pixels); it takes no options.
	 */
	public static Border creerCadre(int type, int epaisseur, int couleurBord, int couleurFond, int rayon, int options)
	{
		return new ShapeFrame(type, couleurFond, couleurBord, epaisseur, rayon);
	}

	/**
	 * The frame as generated code describes it, with WLangage colours: its type, the colour of its border, a second
	 * colour that a plain frame does not draw, its background colour (-1: transparent), the thickness of its border and
	 * the radius of its corners (pixels).
	 */
	public static Border creerCadre_GEN(int type, int couleurBord, int couleur2, int couleurFond, double epaisseur, double rayon)
	{
		return creerCadre(type, (int)epaisseur, ColorConverter.toAndroidColor(couleurBord), ColorConverter.toAndroidColor(couleurFond), (int)rayon, 0);
	}
}
