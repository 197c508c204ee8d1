package fr.pcsoft.wdjava.ui.cadre;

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
}
