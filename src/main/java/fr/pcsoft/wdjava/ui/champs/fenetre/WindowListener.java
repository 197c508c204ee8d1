/*
 * Single callback reporting that the given window has changed.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

public interface WindowListener
{
	public void onWindowChanged(WDFenetre p_window);
}
