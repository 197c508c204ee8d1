package fr.pcsoft.wdjava.ui.champs.table;

/**
 * Arrête l'édition en cours de la cellule que montre la ligne d'édition (bouton d'arrêt, touche retour).
 */
final class StopEditTask implements Runnable
{
	private final TableEditRow row;

	StopEditTask(TableEditRow row)
	{
		this.row = row;
	}

	@Override
	public void run()
	{
		if (row.table.isEditing())
			row.table.getEditor().tryEdit(true);
	}
}
