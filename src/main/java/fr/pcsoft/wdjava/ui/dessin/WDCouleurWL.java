/*
 * Holds one WLanguage colour as a plain int: reads give it back as a number or as its decimal
 * text, and setValeur copies another value's int.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Type Couleur : une couleur WLangage (0x00BBGGRR).
 */
public class WDCouleurWL extends WDObjet
{
	private int couleur = 0;

	public WDCouleurWL()
	{
	}

	public WDCouleurWL(int couleur)
	{
		this.couleur = couleur;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public int getInt()
	{
		return couleur;
	}

	@Override
	public String getString()
	{
		return String.valueOf(couleur);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		couleur = valeur.getInt();
	}
}
