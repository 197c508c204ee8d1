/*
 * Holds a token's WLanguage colour; each new value is stored, then applied to the token as its
 * text colour.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

/**
 * Couleur du texte d'un jeton : la changer change le jeton.
 */
class TagTextColor extends WDCouleurWL
{
	private final Tag2 jeton;

	TagTextColor(Tag2 jeton, int couleur)
	{
		super(couleur);
		this.jeton = jeton;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		super.setValeur(valeur);
		// Converted to Android ARGB first; a WLanguage -1 becomes 0, transparent.
		jeton.setTextColor(ColorConverter.toAndroidColor(valeur.getInt()));
	}
}
