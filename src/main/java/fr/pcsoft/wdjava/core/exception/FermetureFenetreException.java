package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;

/**
 * Levée quand la fenêtre courante est fermée de force pendant l'exécution de son propre code :
 * le code en cours de la fenêtre s'arrête.
 */
public class FermetureFenetreException extends RuntimeException
{
	public FermetureFenetreException(ParentWindow fenetre)
	{
		super(fenetre.getName());
	}
}
