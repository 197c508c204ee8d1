/*
 * Describes the startup screen through getters only: int ids for its texts, logo and background
 * image, int colours, a background display mode, an animation flag and a gradient.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Description de l'écran de démarrage de l'application.
 */
public interface IWDSplashScreen
{
	int getIdNomApplication();

	int getIdLogo();

	int getIdMessageChargement();

	int getIdInfoVersion();

	int getIdImageFond();

	int getModeAffichageImageFond();

	boolean isAvecAnimationChargement();

	int getCouleurLibelle();

	int getCouleurFond();

	IWDDegrade getFondDegrade();
}
