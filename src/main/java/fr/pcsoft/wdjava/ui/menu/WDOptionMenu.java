package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.ui.WindowOwner;

/**
 * Option d'un menu de fenêtre ; elle peut porter un sous-menu.
 */
public class WDOptionMenu extends WindowOwner implements MenuOwner
{
	private final MenuOwner menuParent;

	public WDOptionMenu(String nom, MenuOwner menuParent)
	{
		super(nom);
		this.menuParent = menuParent;
	}

	/**
	 * Menu qui porte l'option.
	 */
	public MenuOwner getMenuParent()
	{
		return menuParent;
	}
}
