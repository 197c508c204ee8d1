package fr.pcsoft.wdjava.ui.menu;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Menu contextuel d'une fenêtre, que le code donne à un champ (ou à une colonne) par son nom.
 */
public abstract class MenuContextuel extends WDObjet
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
	public boolean isMenuContextuel()
	{
		return true;
	}
}
