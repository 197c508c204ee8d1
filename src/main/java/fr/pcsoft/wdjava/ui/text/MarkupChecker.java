package fr.pcsoft.wdjava.ui.text;

import java.util.regex.Pattern;

/**
 * Reconnaît un texte enrichi : un texte qui contient des balises HTML.
 */
public final class MarkupChecker
{
	private static final Pattern BALISE = Pattern.compile("</?[a-zA-Z][^<>]*>");

	private MarkupChecker()
	{
	}

	public static boolean containsMarkup(String texte)
	{
		return texte != null && BALISE.matcher(texte).find();
	}

	/**
	 * Sépare un libellé en deux lignes (texte, sous-titre) à son premier retour à la ligne ; null s'il n'en a pas.
	 */
	public static String[] splitLabel(String libelle)
	{
		if (libelle == null)
			return null;
		final int fin = libelle.indexOf('\n');
		if (fin < 0)
			return null;
		final int debut = fin > 0 && libelle.charAt(fin - 1) == '\r' ? fin - 1 : fin;
		return new String[] { libelle.substring(0, debut), libelle.substring(fin + 1) };
	}
}
