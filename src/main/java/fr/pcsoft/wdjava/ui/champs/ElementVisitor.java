package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.Visitor;

/**
 * Traitement appliqué à chacun des éléments d'un ensemble (membres d'une classe...).
 */
public interface ElementVisitor<T> extends Visitor<T>
{
}
