package fr.pcsoft.wdjava.core.exceptions;

/**
 * La fenêtre désignée (par son nom ou sa référence) n'existe pas ou n'est pas ouverte.
 */
public class InvalidWindowException extends Exception
{
	public InvalidWindowException(String message)
	{
		super(message);
	}
}
