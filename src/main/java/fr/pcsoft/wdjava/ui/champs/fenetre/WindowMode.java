/*
 * Modes passed to FenetreOuvrable.ouvre when a window is opened.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

public enum WindowMode
{
	MODALE, NON_MODALE, WIDGET
}
