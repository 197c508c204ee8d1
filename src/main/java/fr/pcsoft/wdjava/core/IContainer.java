package fr.pcsoft.wdjava.core;

/**
 * Élément qui en contient d'autres (un état et ses blocs, ses champs), et ses variables globales.
 */
public interface IContainer
{
	void ajouterVariableGlobale(String nom, WDObjet valeurInitiale);

	/** La variable globale de ce nom, <code>null</code> sans elle. */
	WDObjet chercherVariableGlobale(String nom);
}
