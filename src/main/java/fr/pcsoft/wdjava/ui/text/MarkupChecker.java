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
}
