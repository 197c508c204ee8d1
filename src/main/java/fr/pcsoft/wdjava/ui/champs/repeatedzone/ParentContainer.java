package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Conteneur qui répète ses champs (zone répétée) : un champ qu'il contient est affiché plusieurs fois.
 */
public interface ParentContainer
{
	/** The window of the container has finished opening. */
	boolean getFinOuverture();
}
