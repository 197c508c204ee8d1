package fr.pcsoft.wdjava.ui.champs;

import java.util.TreeSet;

/**
 * Lignes sélectionnées d'un champ à lignes, selon son mode de sélection (1 : simple ; 99 : sélection sans clic).
 */
public class SelectionModel
{
	private final TreeSet<Integer> selection = new TreeSet<Integer>();
	private final int selectionMode = 1;

	public final int getSelectionMode()
	{
		return selectionMode;
	}

	public final boolean isSelected(int position)
	{
		return selection.contains(position);
	}

	/**
	 * Sélectionne la plage de lignes (bornes comprises) : en sélection simple, sa dernière ligne seule.
	 */
	public final void selectRange(int first, int last)
	{
		selection.clear();
		selection.add(last);
	}
}
