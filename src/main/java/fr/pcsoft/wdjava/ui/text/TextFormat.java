package fr.pcsoft.wdjava.ui.text;

/**
 * Texte mis en forme : un texte HTML (qui commence par la balise html).
 */
public final class TextFormat
{
	private TextFormat()
	{
	}

	public static boolean isFormatted(String texte)
	{
		return texte != null && texte.trim().regionMatches(true, 0, "<html>", 0, 6);
	}
}
