package fr.pcsoft.wdjava.ui.couleur;

/**
 * Conversion des couleurs WLanguage (0x00BBGGRR, opacité inversée dans l'octet de poids fort, -1 pour transparent)
 * en couleurs Android (0xAARRGGBB).
 */
public final class ColorConverter
{
	public static final int TRANSPARENT = -1;

	private ColorConverter()
	{
	}

	public static int toAndroidColor(int couleur)
	{
		if(isCouleurTransparente(couleur))
			return 0;
		int r = couleur & 0xFF;
		int g = (couleur >> 8) & 0xFF;
		int b = (couleur >> 16) & 0xFF;
		int a = 0xFF - ((couleur >>> 24) & 0xFF);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/** Couleur Android en HTML : #RRGGBB. */
	public static String toHtml(int couleurAndroid)
	{
		return String.format("#%06X", couleurAndroid & 0xFFFFFF);
	}

	/** Couleur Android (opaque) d'une couleur HTML #RRGGBB ou #RGB ; noir pour un texte qui n'en est pas une. */
	public static int parseHtml(String html)
	{
		String s = html.trim();
		if(s.startsWith("#"))
			s = s.substring(1);
		if(s.length() == 3)
			s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
		try
		{
			return 0xFF000000 | Integer.parseInt(s, 16);
		}
		catch(NumberFormatException e)
		{
			return 0xFF000000;
		}
	}

	public static int convert(int couleur)
	{
		return toAndroidColor(couleur);
	}

	public static boolean isCouleurTransparente(int couleur)
	{
		return couleur == TRANSPARENT;
	}

	/**
	 * Une couleur Android est foncée quand sa luminance perçue est sous la moitié.
	 */
	public static boolean isCouleurFoncee(int couleurAndroid)
	{
		int r = (couleurAndroid >> 16) & 0xFF, g = (couleurAndroid >> 8) & 0xFF, b = couleurAndroid & 0xFF;
		return (299 * r + 587 * g + 114 * b) / 1000 < 128;
	}

	/**
	 * Couleur WLanguage d'une couleur Android (inverse de {@link #toAndroidColor(int)}).
	 */
	public static int toWDColor(int couleurAndroid)
	{
		int r = (couleurAndroid >> 16) & 0xFF;
		int g = (couleurAndroid >> 8) & 0xFF;
		int b = couleurAndroid & 0xFF;
		int a = 0xFF - ((couleurAndroid >>> 24) & 0xFF);
		return (a << 24) | (b << 16) | (g << 8) | r;
	}

	/** Palette des couleurs données une à une (DonneCouleur) : des teintes bien distinctes. */
	private static final int[] PALETTE = {0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00,
		0xFF00ACC1, 0xFF6D4C41, 0xFFD81B60, 0xFF7CB342, 0xFF3949AB, 0xFF546E7A};
	private static int prochaine = 0;

	/**
	 * Couleur Android d'une palette : celle de rang <code>detail</code> (à partir de 1), ou la suivante de la palette
	 * pour 0 ; une couleur de départ non nulle (WLanguage) est rendue plus claire d'un cran à chaque tour de palette.
	 */
	public static synchronized int getCouleur(int detail, int depart)
	{
		int rang = detail > 0 ? detail - 1 : prochaine++;
		int couleur = depart != 0 ? toAndroidColor(depart) : PALETTE[rang % PALETTE.length];
		int tour = depart != 0 ? rang : rang / PALETTE.length;
		for(int i = 0; i < tour % 4; i++)
			couleur = 0xFF000000 | ((couleur & 0xFEFEFE) >> 1) + 0xFEFEFE / 2;
		return couleur;
	}

	/**
	 * Couleur WLanguage (0x00BBGGRR) d'une couleur Android opaque.
	 */
	public static int toRGB(int couleurAndroid)
	{
		int r = (couleurAndroid >> 16) & 0xFF, g = (couleurAndroid >> 8) & 0xFF, b = couleurAndroid & 0xFF;
		return (b << 16) | (g << 8) | r;
	}

	/**
	 * Couleur WLangage (0x00BBGGRR, opacité inversée dans l'octet de poids fort) d'une couleur Android ;
	 * une couleur Android entièrement transparente donne TRANSPARENT.
	 */
	public static int toWLColor(int couleurAndroid)
	{
		int a = (couleurAndroid >>> 24) & 0xFF;
		if(a == 0)
			return TRANSPARENT;
		int r = (couleurAndroid >> 16) & 0xFF, g = (couleurAndroid >> 8) & 0xFF, b = couleurAndroid & 0xFF;
		return ((0xFF - a) << 24) | (b << 16) | (g << 8) | r;
	}

	/**
	 * Opacité (0 à 255) d'une couleur Android.
	 */
	public static int getAlpha(int couleurAndroid)
	{
		return (couleurAndroid >>> 24) & 0xFF;
	}

	/**
	 * Couleur Android inverse (même opacité).
	 */
	public static int invert(int couleurAndroid)
	{
		return (couleurAndroid & 0xFF000000) | (~couleurAndroid & 0x00FFFFFF);
	}

	/**
	 * Couleur Android entre les deux données, composante par composante (fraction 0 : la première, 1 : la seconde).
	 */
	public static int blend(int debut, int fin, float fraction)
	{
		int c = 0;
		for(int decalage = 0; decalage < 32; decalage += 8)
		{
			int a = (debut >>> decalage) & 0xff, b = (fin >>> decalage) & 0xff;
			c |= (Math.round(a + (b - a) * fraction) & 0xff) << decalage;
		}
		return c;
	}

	/**
	 * @return la couleur Android (0xAARRGGBB) donnée, comme valeur de couleur.
	 */
	public static fr.pcsoft.wdjava.ui.color.ColorValue fromArgb(int argb)
	{
		return new fr.pcsoft.wdjava.ui.color.ColorValue(argb);
	}

	/** Composantes rouge, verte et bleue (0 à 255) d'une couleur Android. */
	public static int getRed(int couleurAndroid)
	{
		return (couleurAndroid >> 16) & 0xFF;
	}

	public static int getGreen(int couleurAndroid)
	{
		return (couleurAndroid >> 8) & 0xFF;
	}

	public static int getBlue(int couleurAndroid)
	{
		return couleurAndroid & 0xFF;
	}

	/**
	 * @return la couleur WL (0x00BBGGRR, ou une couleur transparente) donnée, comme valeur de couleur Android.
	 */
	public static fr.pcsoft.wdjava.ui.color.ColorValue toColor(int couleurWL)
	{
		return new fr.pcsoft.wdjava.ui.color.ColorValue(toAndroidColor(couleurWL));
	}

	/**
	 * Couleur de la palette au rang donné (la palette recommence après sa dernière couleur), en RGB ; une palette de couleurs
	 * WL est convertie.
	 */
	public static int getPaletteColor(int[] palette, int rang, boolean couleursWL)
	{
		int c = palette.length > 0 ? palette[Math.abs(rang) % palette.length] : 0;
		return (couleursWL ? toAndroidColor(c) : c) & 0xFFFFFF;
	}

	/** Style (de cellule) de la couleur WLangage donnée. */
	public static fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle toStyleColor(int couleurWL)
	{
		return new fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle(toAndroidColor(couleurWL));
	}
}
