/*
 * Runs a button's click code later on behalf of BoutonClickListener when clicks are deferred. It
 * makes the same call the listener makes directly otherwise.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

class BoutonClickRunnable implements Runnable {
	final BoutonClickListener clickListener;

	BoutonClickRunnable(final BoutonClickListener p_oBoutonClickListener) {
		clickListener = p_oBoutonClickListener;
	}

	@Override
	public void run() {
		clickListener.bouton.appelPCode_TLM(18, 1);
	}
}
