package fr.pcsoft.wdjava.database.hf.record;

/**
 * Entrée d'une ou deux valeurs de la description d'un contexte HF.
 */
public class SimpleRecord extends RecordEntry
{
	private String rawValue;

	public SimpleRecord(String value)
	{
		super(value);
	}

	public SimpleRecord(String name, String value)
	{
		super(name, value);
	}

	protected SimpleRecord(String[] values)
	{
		super(values);
	}

	/** Texte de l'entrée tel que la description le donne. */
	public void setRawValue(String rawValue)
	{
		this.rawValue = rawValue;
	}
}
