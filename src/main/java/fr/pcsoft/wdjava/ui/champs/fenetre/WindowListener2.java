package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Écouteur des événements de la vie d'une fenêtre.
 */
public interface WindowListener2
{
	void onWindowOpen(FenetreOuvrable fenetre);

	void onWindowActivate(FenetreOuvrable fenetre);

	void onWindowClose(FenetreOuvrable fenetre);
}
