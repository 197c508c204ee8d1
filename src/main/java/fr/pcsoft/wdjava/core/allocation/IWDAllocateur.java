package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Crée les éléments d'un tableau ou d'une collection dont le type n'est pas un type simple.
 */
public interface IWDAllocateur
{
	WDObjet creerInstance();

	boolean isDynamique();

	Class getClasseWD();

	int getTypeWL();
}
