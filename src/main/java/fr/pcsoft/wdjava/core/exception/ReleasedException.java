package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Le champ (ou la fenêtre) dont le code s'exécutait a été libéré pendant une attente : le code s'arrête.
 */
public class ReleasedException extends RuntimeException
{
	public ReleasedException(ChampObjet objet)
	{
		super(objet.getName());
	}
}
