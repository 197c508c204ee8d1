package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Image rendue par le dessin d'un objet (ce que donne un ImageProvider).
 */
public class DrawingImage
{
}
