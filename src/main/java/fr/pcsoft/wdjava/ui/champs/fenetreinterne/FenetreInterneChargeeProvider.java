package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Champ qui affiche une fenêtre interne chargée.
 */
public interface FenetreInterneChargeeProvider
{
	WDObjet getFenetreInterneChargee();
}
