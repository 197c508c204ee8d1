/*
 * Container manager that reports the tab control given at construction as the parent element of
 * what it holds.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.ContainerManager;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

class OngletOwner extends ContainerManager
{
	final WDOnglet onglet;

	@Override
	public ChampAnchorable getParentElement() {
		return onglet;
	}

	OngletOwner(WDOnglet tabs) {
		super();
		this.onglet = tabs;
	}
}
