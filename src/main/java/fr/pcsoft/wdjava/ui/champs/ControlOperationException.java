package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Opération qu'un champ ne peut pas faire (une ligne hors du champ, par exemple) : la fonction qui l'a demandée
 * lève l'erreur dans son contexte.
 */
public class ControlOperationException extends WDException
{
	public ControlOperationException(String message)
	{
		super(message);
	}
}
