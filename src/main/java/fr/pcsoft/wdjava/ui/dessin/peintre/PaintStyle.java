package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Style de peinture passé au dessin d'un cadre ou d'une image (impression).
 */
public class PaintStyle
{
}
