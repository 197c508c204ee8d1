package fr.pcsoft.wdjava.core.allocation;

/**
 * Créateur d'instances d'un type.
 *
 * @param <T> le type créé.
 */
public interface ObjectCreator<T>
{
	/**
	 * @return une nouvelle instance, à sa valeur initiale.
	 */
	T create();
}
