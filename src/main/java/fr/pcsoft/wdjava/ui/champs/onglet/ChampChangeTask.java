/*
 * Runnable that notifies the tab control of a field change, then runs its code callbacks,
 * including the handle's callback when a handle is set.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.ChampHandle;

class ChampChangeTask implements Runnable {
	@Override
	public void run() {
		this.onglet.onModifChamp();
		this.onglet.appelPCode_TLM(17, 10);
		if( this.onglet.champHandle!=null ) {
			((ChampHandle)this.onglet.champHandle).appelPCode(17);
		}
	}

	ChampChangeTask(WDOnglet wdOnglet) {
		super();
		this.onglet = wdOnglet;
	}

	private final WDOnglet onglet;
}
