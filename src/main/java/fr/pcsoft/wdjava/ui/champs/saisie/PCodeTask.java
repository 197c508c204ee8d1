/*
 * Calls the field's P-code 1139 when run; EditorActionHandler posts it on a key-up action.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

class PCodeTask implements Runnable {
	final EditorActionHandler handler;

	PCodeTask(EditorActionHandler h) {
		handler = h;
	}
	
	@Override
	public void run() {
				handler.champ.appelPCode(1139);
	}
}
