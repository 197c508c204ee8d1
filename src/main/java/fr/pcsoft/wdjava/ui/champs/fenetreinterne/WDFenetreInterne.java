package fr.pcsoft.wdjava.ui.champs.fenetreinterne;


/**
 * Fenêtre interne : des champs d'une fenêtre du projet, chargés dans un champ d'une autre fenêtre.
 */
public abstract class WDFenetreInterne extends FenetreInterneSuperChamp
{
	protected WDFenetreInterne(String nom)
	{
		setName(nom);
	}
}
