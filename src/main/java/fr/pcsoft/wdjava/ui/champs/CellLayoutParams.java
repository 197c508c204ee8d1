package fr.pcsoft.wdjava.ui.champs;

/**
 * Dimensions d'une cellule (ligne) d'un champ à lignes : taille, taille minimale et maximale ; placée dans une ligne
 * (cellule d'en-tête de table), sa position (x, y) dans la ligne.
 */
public class CellLayoutParams extends android.widget.LinearLayout.LayoutParams
{
	public int x, y, minWidth, minHeight, maxWidth, maxHeight;

	public CellLayoutParams()
	{
		super(0, 0);
	}

	public CellLayoutParams(int x, int y, int width, int height)
	{
		super(width, height);
		this.x = x;
		this.y = y;
	}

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
