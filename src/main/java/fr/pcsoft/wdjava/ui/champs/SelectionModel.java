package fr.pcsoft.wdjava.ui.champs;

import java.util.TreeSet;

/**
 * Lignes sélectionnées d'un champ à lignes, selon son mode de sélection (0 : aucune, 1 : simple, 2 : multiple,
 * 99 : sélection sans clic).
 */
public class SelectionModel
{
	private final TreeSet<Integer> selection = new TreeSet<Integer>();
	private int selectionMode = 1;

	public final int getSelectionMode()
	{
		return selectionMode;
	}

	public final void setSelectionMode(int mode)
	{
		selectionMode = mode;
		if(mode == 0)
			selection.clear();
	}

	public final boolean isSelected(int position)
	{
		return selection.contains(position);
	}

	/**
	 * Sélectionne les lignes de la plage (bornes comprises) ; hors sélection multiple, seule la dernière reste.
	 */
	public final void selectRange(int first, int last)
	{
		if(selectionMode == 0)
			return;
		if(selectionMode != 2)
		{
			selection.clear();
			selection.add(last);
			return;
		}
		for(int i = Math.min(first, last); i <= Math.max(first, last); i++)
			selection.add(i);
	}

	/** La première ligne sélectionnée, -1 sans sélection. */
	public final int getFirstSelected()
	{
		return selection.isEmpty() ? -1 : selection.first();
	}
}
