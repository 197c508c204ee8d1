package fr.pcsoft.wdjava.ui.menu;

import android.graphics.drawable.Drawable;

/**
 * An item of a menu overlay: its number, its caption and its icon (or null).
 */
public class MenuAction
{
	private final int id;
	private final String libelle;
	private final Drawable icone;

	public MenuAction(int id, String libelle, Drawable icone)
	{
		this.id = id;
		this.libelle = libelle;
		this.icone = icone;
	}

	public final int getId()
	{
		return id;
	}

	public final String getLibelle()
	{
		return libelle;
	}

	public final Drawable getIcone()
	{
		return icone;
	}

	/** An item given with its icon (or null) before its caption. */
	public MenuAction(int id, Drawable icone, String libelle)
	{
		this(id, libelle, icone);
	}
}
