package fr.pcsoft.wdjava.core;

/**
 * Traitement appliqué à chacun des éléments d'un ensemble (voir {@link IVisitable}).
 */
public interface Visitor<T>
{
	void visit(T element);
}
