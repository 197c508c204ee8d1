package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Peintre des motifs de trame (hachures) dessinés dans une tuile.
 */
public class PatternPainter extends Painter
{
	public PatternPainter(BitmapCanvas canvas, boolean unitesEditeur)
	{
		super(canvas, unitesEditeur);
	}
}
