package fr.pcsoft.wdjava.ui.champs;

import java.util.TreeSet;

/**
 * Lignes sélectionnées d'un champ à lignes, selon son mode de sélection (1 : simple ; 99 : sélection sans clic).
 */
public class SelectionModel
{
	private final TreeSet<Integer> selection = new TreeSet<Integer>();
	private int selectionMode = 1;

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
		if (getSelectionKind() == 2)
			for (int i = Math.min(first, last); i <= Math.max(first, last); i++)
				selection.add(i);
		else
			selection.add(last);
	}

	/** Change le mode de sélection (1 : simple ; 2 : multiple ; 3 : sans sélection ; 99 : sélection sans clic). */
	public final void setSelectionMode(int mode)
	{
		selectionMode = mode;
	}

	/** Nature de la sélection : 1 une ligne à la fois, 2 plusieurs, 0 aucune. */
	public final int getSelectionKind()
	{
		return selectionMode == 2 ? 2 : (selectionMode == 3 ? 0 : 1);
	}

	/** Une ligne peut être sélectionnée (pour l'élément donné) : le mode le permet. */
	public final boolean isSelectable(int typeElement)
	{
		return getSelectionKind() != 0;
	}

	public final boolean isEmpty()
	{
		return selection.isEmpty();
	}

	/** La première ligne sélectionnée, -1 sans sélection. */
	public final int getFirstSelected()
	{
		return selection.isEmpty() ? -1 : selection.first();
	}

	/** La dernière ligne sélectionnée, -1 sans sélection. */
	public final int getLastSelected()
	{
		return selection.isEmpty() ? -1 : selection.last();
	}

	/** Ajoute la ligne à la sélection (sélection multiple). */
	public final void select(int position)
	{
		selection.add(position);
	}

	public final void unselect(int position)
	{
		selection.remove(position);
	}

	/** Les lignes sélectionnées, dans l'ordre. */
	public final int[] getSelected()
	{
		int[] lignes = new int[selection.size()];
		int i = 0;
		for (int ligne : selection)
			lignes[i++] = ligne;
		return lignes;
	}
}
