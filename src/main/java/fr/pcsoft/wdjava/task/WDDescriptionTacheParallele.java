/*
 * Holds a parallel task's procedure, priority and parameter array behind read-only getters, with a
 * shared creator for new instances; the parameter count is read from the same array getParameters
 * returns.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Description d'une tâche parallèle : sa procédure, ses paramètres et ses options, d'où les tâches sont créées.
 */
public class WDDescriptionTacheParallele extends VariableBase
{
	public static final ObjectCreator<WDDescriptionTacheParallele> CREATOR = new TaskDescriptionAllocator();

	/**
	 * Starts null, so getCallback returns null until a procedure is assigned.
	 */
	private WDCallback callback = null;
	private int priority = 0;
	private final WDTableauSimple parameters = new WDTableauSimple();

	public WDCallback getCallback()
	{
		return callback;
	}

	public int getPriority()
	{
		return priority;
	}

	/**
	 * Returns the field itself, not a copy, so changes made through it alter this description.
	 */
	public AbstractTableau getParameters()
	{
		return parameters;
	}

	public int getParameterCount()
	{
		return (int)parameters.getNbElements();
	}

	@Override
	protected int getTypeCode()
	{
		return 2058;
	}
}
