package fr.pcsoft.wdjava.pdf;

/**
 * Mise à l'échelle des pages dans la zone d'affichage : à sa largeur, à sa hauteur, entières dans la zone, ou à leur taille.
 */
public enum FitMode
{
	WIDTH,
	HEIGHT,
	BOTH,
	NONE
}
