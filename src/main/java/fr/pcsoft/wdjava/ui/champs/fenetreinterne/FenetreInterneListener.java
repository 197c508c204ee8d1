package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Écoute le chargement, la fin d'initialisation et la libération d'une fenêtre interne.
 */
public interface FenetreInterneListener
{
	void onLoad(FenetreInterneSuperChamp fenetreInterne);

	void onFinInit(FenetreInterneSuperChamp fenetreInterne);

	void onRelease(FenetreInterneSuperChamp fenetreInterne);
}
