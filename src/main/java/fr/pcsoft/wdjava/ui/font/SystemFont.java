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

	/** Nom de la police, quand elle a été demandée par son nom. */
	private String nom = null;

	public String getName()
	{
		return nom;
	}

	/** @return la taille en points. */
	public float getSize()
	{
		return taille;
	}

	/** @return le style (Typeface.BOLD, ITALIC...). */
	public int getStyle()
	{
		return police.getStyle();
	}

	/** La même police à une autre taille, donnée en pixels. */
	public SystemFont withSize(float pixels)
	{
		SystemFont copie = new SystemFont(police, pixels / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 1, android.content.res.Resources.getSystem().getDisplayMetrics()));
		copie.nom = nom;
		return copie;
	}

	/** La police du système d'un nom donné (null : la police par défaut), à une taille en points et un style donnés. */
	static SystemFont named(String nom, float taille, int style)
	{
		SystemFont police = new SystemFont(Typeface.create(nom, style), taille);
		police.nom = nom;
		return police;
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
