package fr.pcsoft.wdjava.core;

/**
 * Objet qui déclare des variables globales (fenêtre, super-champ), retrouvées par leur nom.
 */
public interface ConteneurGlobales
{
	void ajouterVariableGlobale(String nom, WDObjet valeur);

	/** La variable globale de ce nom, <code>null</code> s'il n'en a pas. */
	WDObjet chercherVariableGlobale(String nom);
}
