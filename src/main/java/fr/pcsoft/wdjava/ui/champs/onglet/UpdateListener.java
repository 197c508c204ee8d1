/*
 * Callback interface with a single onUpdate notification that takes no arguments.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

public interface UpdateListener
{
	void onUpdate();
}
