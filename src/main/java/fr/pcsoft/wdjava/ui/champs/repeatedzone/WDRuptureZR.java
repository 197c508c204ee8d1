package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.champs.ChampConteneur;

/**
 * Rupture (haut ou bas de rupture) d'une zone répétée : les bornes d'une liaison de rupture ; ses champs s'affichent
 * dans la bille de la rupture avec les valeurs de la ligne.
 */
public class WDRuptureZR extends ChampConteneur
{
	private final WDZoneRepetee zoneRepetee;
	private final int hauteurRupture;

	public WDRuptureZR(WDZoneRepetee zoneRepetee, int hauteurRupture)
	{
		this.zoneRepetee = zoneRepetee;
		this.hauteurRupture = hauteurRupture;
	}

	public final WDZoneRepetee getZoneRepetee()
	{
		return zoneRepetee;
	}

	/** Hauteur en pixels de la bille de rupture. */
	public final int getHauteurRupture()
	{
		return hauteurRupture;
	}

	/** Une rupture sans hauteur ne s'affiche pas. */
	public final boolean isRuptureVisible()
	{
		return hauteurRupture > 0;
	}
}
