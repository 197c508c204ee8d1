package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

/**
 * Description d'une police que le code donne à un élément (légende, titre, axes d'un graphe...) : une police du système
 * et sa taille en points.
 */
public class FontDescriptor extends SystemFont
{
	public FontDescriptor(Typeface police, float taille)
	{
		super(police, taille);
	}
}
