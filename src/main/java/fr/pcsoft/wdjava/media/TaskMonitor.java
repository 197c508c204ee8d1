package fr.pcsoft.wdjava.media;

/**
 * Dit si une tâche doit continuer (elle s'arrête quand elle a été annulée).
 */
public interface TaskMonitor
{
	boolean isRunning();
}
