package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Les lignes de la zone en plein écran (galerie), une par page.
 */
public class FullScreenView extends RepeteePager
{
	/** Le retour arrière fait sortir du plein écran. */
	private final FullScreenBackHandler backHandler;

	FullScreenView(Context context, WDZoneRepeteeEx zone)
	{
		super(context, zone);
		setAdapter(new RepeteePagerAdapter(this));
		backHandler = new FullScreenBackHandler(new FullScreenHost(zone));
		if (zone.getFenetreMere() instanceof WDFenetre)
			((WDFenetre) zone.getFenetreMere()).ajouterEcouteurActivite(backHandler);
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
		if (zone.getFenetreMere() instanceof WDFenetre)
			((WDFenetre) zone.getFenetreMere()).supprimerEcouteurActivite(backHandler);
	}
}
