package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Police d'un texte : une police du système et sa taille en points.
 */
public class SystemFont
{
	private final Typeface police;
	private final float taille;

	public SystemFont(Typeface police, float taille)
	{
		this.police = police;
		this.taille = taille;
	}

	public void apply(TextView vue)
	{
		vue.setTypeface(police);
		if(taille > 0)
			vue.setTextSize(TypedValue.COMPLEX_UNIT_PT, taille);
	}

	/**
	 * Donne la police et sa taille au pinceau d'un texte dessiné.
	 */
	public void applyToPaint(android.text.TextPaint pinceau)
	{
		pinceau.setTypeface(police);
		if(taille > 0)
			pinceau.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, taille, android.content.res.Resources.getSystem().getDisplayMetrics()));
	}

	/** La police par défaut du système, à sa taille par défaut. */
	public static FontDescriptor getDefault()
	{
		return new FontDescriptor(Typeface.DEFAULT, 0);
	}

	/**
	 * Donne la taille de la police au texte d'une vue d'un widget (la police elle-même ne passe pas par les RemoteViews).
	 */
	public void applyToRemoteViews(android.widget.RemoteViews vues, int idVue)
	{
		if(taille > 0)
			vues.setTextViewTextSize(idVue, TypedValue.COMPLEX_UNIT_PT, taille);
	}
}
