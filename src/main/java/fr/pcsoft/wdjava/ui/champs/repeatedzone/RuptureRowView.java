package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

/**
 * Bille d'une rupture affichée dans une ligne ou dans la bande des ruptures : les champs de la rupture, avec les
 * valeurs de la ligne.
 */
abstract class RuptureRowView extends RuptureLayout
{
	private final AbstractChampZRContainer champContainer;

	RuptureRowView(WDAbstractZRRenderer renderer, Context context, WDRuptureZR rupture)
	{
		super(renderer, context, rupture);
		champContainer = new AbstractChampZRContainer((DefaultZRRenderer) renderer, context)
		{
			@Override
			protected void populate()
			{
				loaded = true;
			}
		};
		addView(champContainer);
	}

	/** Le conteneur des champs de la rupture. */
	final AbstractChampZRContainer getChampContainer()
	{
		return champContainer;
	}
}
