package fr.pcsoft.wdjava.core;

/**
 * Constantes communes du runtime.
 */
public final class Constants
{
	/** La chaîne vide. */
	public static final String EMPTY_STRING = "";

	private Constants()
	{
	}
}
