package fr.pcsoft.wdjava.database.hf.record;

/**
 * Entrée de trois à huit valeurs de la description d'un contexte HF.
 */
public class WideRecord extends ComplexRecord
{
	public WideRecord(String value1, String value2, String value3)
	{
		super(new String[] { value1, value2, value3 });
	}

	public WideRecord(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8)
	{
		super(new String[] { value1, value2, value3, value4, value5, value6, value7, value8 });
	}
}
