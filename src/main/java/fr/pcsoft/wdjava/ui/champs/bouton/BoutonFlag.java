package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.BaseFlag;

/**
 * Indicateur booléen associé à un bouton.
 */
public class BoutonFlag extends BaseFlag {

	private boolean flag = false;

	/**
	 * Permet de changer la valeur du "flag".
	 * 
	 * @param todo
	 *        une valeur vrai ou faux.
	 */
	@Override
	public void setFlag(boolean todo) {
		flag = todo;
	}

	/**
	 * Permet d'obtenir la valeur du flag...<br>
	 * 
	 */
	@Override
	public boolean getFlag() {
		return flag;
	}
}
