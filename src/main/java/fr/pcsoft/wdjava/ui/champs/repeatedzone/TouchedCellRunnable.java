/*
 * Handles a touch on a cell when run by finding the field at the stored position in the repetition
 * view. An image field bound to an editable table column fires that column's code 18. Any other
 * field switches the zone to cell editing and attaches its editor at the touched index.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.image.ImageChamp;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

class TouchedCellRunnable
		implements Runnable
{
	final WDAbstractZRRenderer.AbstractRepetitionView repetitionView;
	final int[] position;
	final int touchedIndex;
	final WDZoneRepetee outer;

	TouchedCellRunnable(WDZoneRepetee zonerepetee, WDAbstractZRRenderer.AbstractRepetitionView abstractrepetitionview, int[] ai, int i)
	{
		outer = zonerepetee;
		repetitionView = abstractrepetitionview;
		position = ai;
		touchedIndex = i;
	}

	@Override
	public void run()
	{
		// Cleared first, so the zone holds no pending touch even when no field is found.
		outer.pendingTouchRunnable = null;
		ChampAnchorable champCellule = repetitionView.getChampAt(position[0], position[1]);

		if (champCellule != null)
		{
			if (champCellule instanceof ImageChamp && champCellule.getTableColumn() != null)
			{
				ChampParams tableColumn = champCellule.getTableColumn();
				if (tableColumn.isEditable())
				{
					((ChampObjet) tableColumn).appelPCode(18);
				}

			}
			else
			{
				// Positionnement du mode édition de cellule.
				outer.editingCell = true;
				outer.editor.attachEditor(touchedIndex, repetitionView, champCellule);
			}
		}
	}
}
