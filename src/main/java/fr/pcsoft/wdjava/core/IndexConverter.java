package fr.pcsoft.wdjava.core;

/**
 * Indices de lignes : un champ à lignes range ses lignes dans une liste sous le même indice (à partir de 0).
 */
public final class IndexConverter
{
	private IndexConverter()
	{
	}

	/** L'indice dans la liste des lignes de la ligne d'indice donné (à partir de 0), -1 pour un indice négatif. */
	public static int toListIndex(int indice)
	{
		return indice < 0 ? -1 : indice;
	}
}
