package fr.pcsoft.wdjava.core.binding;

/**
 * Liaison d'un champ (d'une colonne) à une donnée : une rubrique de fichier, une variable.
 */
public interface DataBinding
{
	/** La liaison est en service. */
	boolean isActive();
}
