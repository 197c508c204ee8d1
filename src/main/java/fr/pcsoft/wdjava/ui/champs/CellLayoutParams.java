package fr.pcsoft.wdjava.ui.champs;

/**
 * Dimensions d'une cellule (ligne) d'un champ à lignes : taille, taille minimale et maximale.
 */
public class CellLayoutParams
{
	public int width, height, minWidth, minHeight, maxWidth, maxHeight;

	public final void setDimensions(int width, int height, int minWidth, int minHeight, int maxWidth, int maxHeight)
	{
		this.width = width;
		this.height = height;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}
}
