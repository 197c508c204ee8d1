package fr.pcsoft.wdjava.ui.champs.table;

/**
 * Rendu des lignes d'une table dessinées d'avance (double tampon) : vider le cache redessine toutes les lignes.
 */
final class BufferedTableRenderer extends TableHeaderPanel
{
	BufferedTableRenderer(WDTable table, boolean withCache)
	{
		super(table);
	}

	BufferedTableRenderer getCache()
	{
		return this;
	}

	/** Les lignes dessinées ne valent plus : elles sont toutes redessinées. */
	void invalidate()
	{
		table.redessinerCellules(0, table.getItemCount() - 1, true);
	}
}
