package fr.pcsoft.wdjava.database.hf.record;

/**
 * Entrée de deux à cinq valeurs de la description d'un contexte HF.
 */
public class ComplexRecord extends SimpleRecord
{
	public ComplexRecord(String value1, String value2)
	{
		super(new String[] { value1, value2 });
	}

	public ComplexRecord(String value1, String value2, String value3, String value4, String value5)
	{
		super(new String[] { value1, value2, value3, value4, value5 });
	}

	protected ComplexRecord(String[] values)
	{
		super(values);
	}
}
