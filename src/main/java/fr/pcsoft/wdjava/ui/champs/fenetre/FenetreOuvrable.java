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
	 * Unité dans laquelle le code de la fenêtre donne tailles et positions (constantes UNIT_ de DisplayUtils).
	 */
	int getDisplayUnit();

	/**
	 * Nom du gabarit (modèle de style) de la fenêtre, vide sans gabarit.
	 */
	String getNomGabarit();
}
