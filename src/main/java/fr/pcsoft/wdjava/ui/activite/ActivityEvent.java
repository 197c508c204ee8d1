package fr.pcsoft.wdjava.ui.activite;

/**
 * Événements de la vie de l'activité d'une fenêtre, transmis à ses écouteurs.
 */
public enum ActivityEvent
{
	CREATE, START, RESUME, PAUSE, STOP, DESTROY, FINISH, NEW_INTENT, CONFIGURATION_CHANGED, SAVE_INSTANCE_STATE,
	LOW_MEMORY, ACTIVITY_RESULT, SELECT_OPTION, BACK_PRESSED
}
