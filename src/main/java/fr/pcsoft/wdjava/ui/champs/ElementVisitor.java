package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.Visitor;

/**
 * Traitement appliqué à chacun des éléments d'un ensemble (membres d'une classe...).
 */
public interface ElementVisitor<T> extends Visitor<T>
{
	default void visit(T element)
	{
	}

	/** Objet d'un conteneur de champs ; faux arrête le parcours. */
	default boolean visitElement(fr.pcsoft.wdjava.ui.ChampObjet element)
	{
		return true;
	}

	/** Champ d'un conteneur de champs ; faux arrête le parcours. */
	default boolean visitChamp(WDChamp champ)
	{
		return true;
	}
}
