package fr.pcsoft.wdjava.core;

/**
 * Traitement d'un élément, nommé {@link #process(Object)} : un {@link Visitor} sous un autre nom.
 */
public interface ItemProcessor<T> extends Visitor<T>
{
	void process(T element);

	@Override
	default void visit(T element)
	{
		process(element);
	}
}
