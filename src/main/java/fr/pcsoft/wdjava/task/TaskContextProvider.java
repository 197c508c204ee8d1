package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.database.hyperfile.HFContext;

/**
 * Provides access to a database context used by a parallel task.
 */
public interface TaskContextProvider {

	public HFContext getContext();

}
