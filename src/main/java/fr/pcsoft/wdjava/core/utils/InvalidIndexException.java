package fr.pcsoft.wdjava.core.utils;

/**
 * Indice qui ne désigne aucun élément de la liste.
 */
public class InvalidIndexException extends IndexException
{
	public InvalidIndexException(int index)
	{
		super(index);
	}
}
