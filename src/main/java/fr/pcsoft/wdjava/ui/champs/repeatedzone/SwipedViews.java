package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.HashSet;

/**
 * Les lignes d'une liste balayées (leur fenêtre de balayage montrée) ; une liste remise à zéro n'en a plus.
 */
final class SwipedViews
{
	private final HashSet<Integer> swiped = new HashSet<Integer>();

	void setSwiped(int index, boolean balayee)
	{
		if (balayee)
			swiped.add(index);
		else
			swiped.remove(index);
	}

	boolean isSwiped(int index)
	{
		return swiped.contains(index);
	}

	void reset()
	{
		swiped.clear();
	}
}
