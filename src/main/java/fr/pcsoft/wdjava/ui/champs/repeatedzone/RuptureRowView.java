package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

/**
 * Bille d'une rupture affichée dans une ligne ou dans la bande des ruptures : les champs de la rupture, avec les
 * valeurs de la ligne.
 */
abstract class RuptureRowView extends RuptureLayout
{
	final DefaultZRRenderer renderer;
	/** La rupture, dont les champs sont clonés dans la bille. */
	final WDRuptureZR champ;
	private final AbstractChampZRContainer champContainer;

	RuptureRowView(WDAbstractZRRenderer renderer, Context context, WDRuptureZR rupture)
	{
		super(renderer, context, rupture);
		this.renderer = (DefaultZRRenderer) renderer;
		this.champ = rupture;
		champContainer = new ZRChampContainer(this, context);
		addView(champContainer);
	}

	/** Le conteneur des champs de la rupture. */
	final AbstractChampZRContainer getChampContainer()
	{
		return champContainer;
	}
}
