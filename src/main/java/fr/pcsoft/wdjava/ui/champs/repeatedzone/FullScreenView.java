package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

/**
 * Les lignes de la zone en plein écran (galerie), une par page.
 */
public class FullScreenView extends RepeteePager
{
	FullScreenView(Context context, WDZoneRepeteeEx zone)
	{
		super(context, zone);
		setAdapter(new RepeteePagerAdapter(this));
	}

	/** Affiche la ligne donnée. */
	final void open(int position)
	{
		setCurrentItem(position, false);
	}

	/** Une ligne en plein écran en occupe toute la taille. */
	final void initLayoutParams(LayoutState layoutState, TableRowItem item)
	{
		layoutState.setDimensions(getWidth(), getHeight(), getWidth(), getHeight(), getWidth(), getHeight());
	}

	final void release()
	{
		setAdapter(null);
	}
}
