/*
 * Callback fired with the new panel index when the selected tab changes.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

public interface SelectionListener
{
	void onSelectionVolet(int newIndex);
}
