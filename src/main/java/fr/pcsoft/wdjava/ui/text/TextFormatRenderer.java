package fr.pcsoft.wdjava.ui.text;

import android.text.Html;
import android.widget.TextView;

/**
 * Affiche un texte mis en forme (HTML) dans une vue texte.
 */
public final class TextFormatRenderer
{
	private TextFormatRenderer()
	{
	}

	public static void apply(TextView vue, String texte)
	{
		vue.setText(Html.fromHtml(texte, Html.FROM_HTML_MODE_COMPACT));
	}
}
