package fr.pcsoft.wdjava.core.utils;

/**
 * Indice hors des bornes d'une liste.
 */
public class IndexException extends Exception
{
	private final int index;

	public IndexException(int index)
	{
		super(String.valueOf(index));
		this.index = index;
	}

	/** Indice fautif, tel qu'il a été donné. */
	public int getIndex()
	{
		return index;
	}
}
