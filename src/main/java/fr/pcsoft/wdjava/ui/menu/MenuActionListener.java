package fr.pcsoft.wdjava.ui.menu;

/**
 * Told of the item chosen in a menu overlay.
 */
public interface MenuActionListener
{
	void onAction(MenuAction action);
}
