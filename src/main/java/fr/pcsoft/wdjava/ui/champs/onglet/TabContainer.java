/*
 * Component that takes child fields by string id and returns an int array from getPositionVolet.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.ComponentBase;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

public interface TabContainer extends ComponentBase
{
	void ajouterFils(String id, ChampAnchorable view);
	int[] getPositionVolet();
}
