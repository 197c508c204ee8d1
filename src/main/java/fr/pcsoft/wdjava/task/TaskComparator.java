package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur des éléments d'un tableau de tâches parallèles (les tâches précédentes d'une tâche de continuation).
 */
final class TaskComparator implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		return new WDTacheParallele();
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}

	@Override
	public Class getClasseWD()
	{
		return WDTacheParallele.class;
	}

	@Override
	public int getTypeWL()
	{
		return 2057;
	}
}
