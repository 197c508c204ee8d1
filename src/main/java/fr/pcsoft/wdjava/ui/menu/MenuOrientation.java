package fr.pcsoft.wdjava.ui.menu;

/**
 * How the items of a menu overlay are laid out.
 */
public enum MenuOrientation
{
	HORIZONTAL,
	VERTICAL
}
