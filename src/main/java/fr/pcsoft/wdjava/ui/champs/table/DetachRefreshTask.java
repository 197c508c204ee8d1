package fr.pcsoft.wdjava.ui.champs.table;

/**
 * Après qu'une ligne de la table s'est cachée, la vue de la table refait sa disposition.
 */
final class DetachRefreshTask implements Runnable
{
	private final TableRowContainer row;

	DetachRefreshTask(TableRowContainer row)
	{
		this.row = row;
	}

	@Override
	public void run()
	{
		row.table.tableView.requestLayout();
	}
}
