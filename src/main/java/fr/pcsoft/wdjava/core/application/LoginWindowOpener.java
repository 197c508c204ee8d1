/*
 * Runnable that opens the login window held by its LoginWindowTask as a non-modal window.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

class LoginWindowOpener implements Runnable {

	final LoginWindowTask outer;



	LoginWindowOpener(LoginWindowTask owner) {
		super();
		outer = owner;
	}

	@Override
	public void run() {

		outer.loginWindow.ouvre(WindowMode.NON_MODALE, null);
	}

}
