package fr.pcsoft.wdjava.task;

interface TaskListener {
	/**
	 * Appelée quand la tâche parallèle est terminée
	 */
	public void onTaskComplete(WDTacheParallele wdtaskparallele);
}
