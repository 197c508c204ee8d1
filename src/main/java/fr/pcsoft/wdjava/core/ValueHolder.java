package fr.pcsoft.wdjava.core;

/**
 * Conteneur d'une valeur, pour rendre une valeur par un paramètre.
 *
 * @param <T> le type de la valeur.
 */
public class ValueHolder<T>
{
	private T value = null;

	/**
	 * @param value la nouvelle valeur.
	 */
	public void set(T value)
	{
		this.value = value;
	}

	/**
	 * @return la valeur, <code>null</code> si aucune n'a été donnée.
	 */
	public T get()
	{
		return value;
	}
}
