package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.ChampInterface;

public interface BoutonControl extends ChampInterface {

	/**
	 * Fixe le délai.
	 */
	public void setDelai(int todo);

	/**
	 * Indique si le bouton fonctionne en mode on/off.
	 */
	public boolean isOnOff();

}
