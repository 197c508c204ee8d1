/*
 * Contract for a message window that can be shown with text and options, updated, hidden and
 * destroyed.
 */
package fr.pcsoft.wdjava.ui.utils;

public interface MessageWindow
{
	public final static int OPTION_DEFAULT = 1;

	public void show(String message);

	public void show(String message, int options);

	public void hide();

	public boolean isShown();

	public void updateUI();

	public void destroy();

	public boolean isDestroyed();

	public void updateMessage(String message);

	public int getOptions();

}
