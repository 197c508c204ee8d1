package fr.pcsoft.wdjava.ui.cellborder;

/**
 * Style d'une cellule (élément de liste...) : sa couleur (Android).
 */
public class CellBorderStyle
{
	private final int couleur;

	public CellBorderStyle(int couleur)
	{
		this.couleur = couleur;
	}

	public int getColor()
	{
		return couleur;
	}
}
