package fr.pcsoft.wdjava.ui.menu;

/**
 * Objet qui porte des options de menu : le menu principal d'une fenêtre, ou une option qui ouvre un sous-menu.
 */
public interface MenuOwner
{
	String getName();
}
