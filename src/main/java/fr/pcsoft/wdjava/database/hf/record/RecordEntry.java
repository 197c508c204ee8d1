package fr.pcsoft.wdjava.database.hf.record;

/**
 * Entrée de la description d'un contexte HF : ses valeurs, dans l'ordre où la description les donne.
 */
public abstract class RecordEntry
{
	protected final String[] values;

	protected RecordEntry(String... values)
	{
		this.values = values;
	}
}
