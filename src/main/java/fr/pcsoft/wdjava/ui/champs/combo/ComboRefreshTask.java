/*
 * Calls the combo's appelPCode(15); WDCombo.onTouch queues it after sizing the drop-down.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

class ComboRefreshTask implements Runnable {
	final WDCombo combo;

	@Override
	public void run() {
		combo.appelPCode(15);
	}

	ComboRefreshTask(WDCombo p_combo) {
		combo = p_combo;
	}
}
