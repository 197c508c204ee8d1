package fr.pcsoft.wdjava.ui.champs;

/**
 * Mode de rendu des lignes d'un champ à lignes.
 */
public enum RenderingMode
{
	/** Une vue par ligne affichée, recyclée au défilement. */
	VIEWS_RECYCLING,
	/** Lignes dessinées dans un cache d'images. */
	DOUBLE_BUFFERING_WITH_CACHE;

	/** Indique si les lignes sont dessinées dans un cache plutôt que par des vues. */
	public boolean isDoubleBufferedRendering()
	{
		return this == DOUBLE_BUFFERING_WITH_CACHE;
	}
}
