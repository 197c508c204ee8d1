/*
 * Wraps a call to ViewUtils.refresh in a Runnable so it can be handed to code that runs tasks.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class UtilsRefreshTask implements Runnable {
	final ChampSaisieBase champ;
    UtilsRefreshTask(ChampSaisieBase c) {
    	champ = c;
    }
    
    @Override
    public void run() {
		ViewUtils.refresh();
    }
}
