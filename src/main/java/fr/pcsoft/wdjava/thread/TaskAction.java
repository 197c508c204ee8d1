package fr.pcsoft.wdjava.thread;

/**
 * Traitement à exécuter par un thread
 * 
 */
public interface TaskAction {

	public void execute();
}
