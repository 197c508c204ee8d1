package fr.pcsoft.wdjava.core;

/**
 * Constantes communes du noyau, partagées par les classes qui l'implémentent.
 */
public interface WdCoreConstants
{
	/** Marqueur qui tient la place d'un texte pendant une mise en forme : il n'apparaît dans aucun format. */
	String FORMAT_PLACEHOLDER = "\u0001";
}
