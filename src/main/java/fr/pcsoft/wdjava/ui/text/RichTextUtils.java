package fr.pcsoft.wdjava.ui.text;

/**
 * Textes enrichis des fonctions g (gStylo, gFond, gVersTexte...).
 */
public final class RichTextUtils
{
	/** Code d'une couleur qui n'a pas de code prédéfini : elle s'écrit par ses composantes. */
	public static final char COULEUR_RGB = 4;

	private RichTextUtils()
	{
	}

	/**
	 * Code d'une couleur prédéfinie ; le code ne donne pas de table de couleurs prédéfinies, chaque couleur s'écrit
	 * donc par ses composantes ({@link #COULEUR_RGB}).
	 */
	public static char getPredefinedColorCode(int couleur)
	{
		return COULEUR_RGB;
	}

	/**
	 * Le texte seul d'un texte enrichi, sans ses balises.
	 */
	public static String toPlainText(String texte)
	{
		return TextHelper.toStyledText(texte).toString();
	}
}
