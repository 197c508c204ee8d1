package fr.pcsoft.wdjava.core.allocation;

/**
 * Allocateur d'un type d'objet tenu par le moteur natif : l'objet est créé vide, ou autour de l'objet natif que
 * désigne son identifiant.
 *
 * @param <T> Type des objets alloués.
 */
public interface InternalObjectAllocator<T>
{
	T allocate();

	/**
	 * @param handle identifiant de l'objet natif.
	 */
	T allocate(long handle);
}
