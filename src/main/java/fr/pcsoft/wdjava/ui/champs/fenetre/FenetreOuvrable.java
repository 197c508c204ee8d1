package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Fenêtre qui peut être ouverte.
 */
public interface FenetreOuvrable
{
	String getNomFenetre();

	String getTitreFenetre();

	void ouvre(WindowMode mode, WDObjet[] parametres);

	void ferme();

	boolean estOuverte();

	boolean estOuverteEtAffichee();

	boolean isFenetreCree();

	void afficherPremierPlan();

	void ajouterEcouteurFenetre(WindowListener2 ecouteur);

	/**
	 * Valeur renvoyée par la fenêtre à sa fermeture.
	 */
	WDObjet getValeurRenvoyee();

	/**
	 * Unité d'affichage de la fenêtre (DisplayUtils.UNIT_DP : unités logiques).
	 */
	default int getDisplayUnit()
	{
		return fr.pcsoft.wdjava.ui.utils.DisplayUtils.UNIT_DP;
	}
}
