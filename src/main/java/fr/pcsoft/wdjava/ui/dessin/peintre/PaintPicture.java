package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Dessin à peindre dans un rectangle (impression).
 */
public class PaintPicture
{
}
