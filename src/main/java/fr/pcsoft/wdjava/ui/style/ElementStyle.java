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
}
