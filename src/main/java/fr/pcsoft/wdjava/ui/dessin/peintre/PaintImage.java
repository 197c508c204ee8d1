package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Image à peindre dans un cadre (impression).
 */
public class PaintImage
{
}
