package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Style de peinture passé au dessin d'un cadre ou d'une image (impression).
 */
public class PaintStyle
{
	/** Couleur ARGB et épaisseur (pixels) du trait. */
	int color = 0xFF000000;
	float width = 1;

	public void setColor(int couleur)
	{
		color = couleur;
	}

	public void setWidth(float epaisseur)
	{
		width = epaisseur;
	}
}
