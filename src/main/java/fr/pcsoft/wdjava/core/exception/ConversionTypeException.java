package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Valeur qui ne peut pas être convertie dans le type attendu.
 */
public class ConversionTypeException extends WDException
{
	private final String typeSource;
	private final String typeAttendu;

	public ConversionTypeException(String typeSource, String typeAttendu)
	{
		super(typeSource + " -> " + typeAttendu);
		this.typeSource = typeSource;
		this.typeAttendu = typeAttendu;
	}

	/**
	 * Message d'erreur de la conversion, pour le code d'erreur donné.
	 */
	public String getMessageErreur(int code)
	{
		return "#" + code + " " + typeSource + " -> " + typeAttendu;
	}
}
