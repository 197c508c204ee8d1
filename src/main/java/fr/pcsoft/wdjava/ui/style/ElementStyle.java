package fr.pcsoft.wdjava.ui.style;

import android.util.SparseArray;

/**
 * The style of an element of a control (cell, tab, widget...): its properties by number.
 */
public class ElementStyle
{
	private SparseArray<Object> proprietes = new SparseArray<Object>();

	public Object getProperty(int propriete)
	{
		return proprietes != null ? proprietes.get(propriete) : null;
	}

	public void setProperty(int propriete, Object valeur)
	{
		if (proprietes != null)
			proprietes.put(propriete, valeur);
	}

	public void release()
	{
		proprietes = null;
	}

	/**
	 * The style this one inherits what it does not set from: none here.
	 */
	public ElementStyle getStyle()
	{
		return null;
	}

	/**
	 * A property of the style; when it is not set here and <code>herite</code> is true, the one of the style it
	 * inherits from.
	 */
	public Object getProperty(int propriete, boolean herite)
	{
		Object valeur = getProperty(propriete);
		ElementStyle parent;
		if (valeur == null && herite && (parent = getStyle()) != null && parent != this)
			valeur = parent.getProperty(propriete, true);
		return valeur;
	}

	/**
	 * A property of the style or of the style it inherits from; <code>defaut</code> when neither sets it.
	 */
	public Object getAttribute(int propriete, Object defaut)
	{
		Object valeur = getProperty(propriete, true);
		return valeur != null ? valeur : defaut;
	}

	private int flags = 0;

	/** A font flag (1 bold, 2 italic, 4 underlined, 8 struck out) of the style. */
	public boolean hasFlag(int flag)
	{
		return (flags & flag) == flag;
	}

	/** Sets or clears a font flag; true when that changed the style. */
	public boolean setFlag(int flag, boolean active)
	{
		final int avant = flags;
		flags = active ? flags | flag : flags & ~flag;
		return flags != avant;
	}
}
