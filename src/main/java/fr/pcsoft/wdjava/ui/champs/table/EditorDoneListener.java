package fr.pcsoft.wdjava.ui.champs.table;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * La touche « terminé » du clavier valide la saisie de la cellule que montre la ligne d'édition.
 */
final class EditorDoneListener implements TextView.OnEditorActionListener
{
	private final TableEditRow row;

	EditorDoneListener(TableEditRow row)
	{
		this.row = row;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId != EditorInfo.IME_ACTION_DONE || !row.table.isEditing())
			return false;
		row.table.getEditor().tryEdit(false);
		return true;
	}
}
