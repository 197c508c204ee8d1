package fr.pcsoft.wdjava.ui.text;

import android.text.Html;

/**
 * Textes enrichis des libellés et titres.
 */
public final class TextHelper
{
	private TextHelper()
	{
	}

	/**
	 * Le texte enrichi (balises HTML) mis en forme pour l'affichage.
	 */
	public static CharSequence toStyledText(String texte)
	{
		return Html.fromHtml(texte, Html.FROM_HTML_MODE_LEGACY);
	}

	/** Shows the text in the view, styled when it holds markup. */
	public static void setText(android.widget.TextView vue, String texte)
	{
		vue.setText(MarkupChecker.containsMarkup(texte) ? toStyledText(texte) : texte);
	}
}
