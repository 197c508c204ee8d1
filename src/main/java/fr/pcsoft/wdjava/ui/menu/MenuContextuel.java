package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Menu contextuel d'une fenêtre, que le code donne à un champ (ou à une colonne) par son nom ; il porte ses options
 * comme le menu principal porte les siennes.
 */
public abstract class MenuContextuel extends WDObjet implements MenuOwner
{
	private final String nomMenu;

	protected MenuContextuel(String nomMenu)
	{
		this.nomMenu = nomMenu;
	}

	public final String getNomMenu()
	{
		return nomMenu;
	}

	@Override
	public String getName()
	{
		return nomMenu;
	}

	@Override
	public boolean isMenuContextuel()
	{
		return true;
	}
}
