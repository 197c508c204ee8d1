/*
 * Combo whose createBindingManager hook installs a MemoryFileBindingManager, so onValueChanged
 * forwards selection changes to it.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.binding.file.memory.MemoryFileBindingManager;

public class WDComboFichierEnMemoire extends WDCombo {
	@Override
	protected void createBindingManager() {
		bindingManager = new MemoryFileBindingManager(this);
	}
}
