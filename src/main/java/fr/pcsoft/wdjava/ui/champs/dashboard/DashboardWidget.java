/*
 * Holds one dashboard widget's grid position, size, state flags, visibility, name, label and data,
 * and ties it to the WidgetCollection that owns it. Package code reads and writes the private
 * fields through the static accessors at the end, and each setter there returns the value it
 * stored. Visibility changes go through setVisible, which clears flags and notifies the
 * collection's listener.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.WDObjet;

public final class DashboardWidget implements Cloneable
{
	/**
	 * Owning collection. setVisible reads its listener, so it must not be null.
	 */
	final WidgetCollection collection;
	private int column;
	private int row;
	private int width;
	private int height;
	/**
	 * Bit mask of the FLAG_ constants, changed only through addFlags and removeFlags.
	 */
	private int flags;
	private boolean visible;
	private String name;
	private String label;
	private WDObjet[] data;

	public static final int FLAG_RESIZING = 2;
	public static final int FLAG_MOVING = 4;
	public static final int FLAG_HIDDEN = 8;
	public static final int FLAG_SELECTED = 1;

	DashboardWidget(final WidgetCollection model)
	{
		super();
		collection = model;
		// Row and column start at -1 until setPosition or the static setters place the widget.
		column = -1;
		row = -1;
		width = 0;
		height = 0;
		flags = 0;
		visible = false;
		name = "";
		label = "";
		data = null;
	}

	public void addFlags(final int flags)
	{
		this.flags |= flags;
	}

	public final int getWidth()
	{
		return width;
	}

	public final String getLabel()
	{
		return label;
	}

	public final int getRow()
	{
		return row;
	}

	/**
	 * Takes the row first, then the column, the reverse of the field order.
	 */
	public final void setPosition(final int p_row, final int p_col)
	{
		column = p_col;
		row = p_row;
	}

	/**
	 * After this, getName and getLabel return null rather than the empty initial strings, and
	 * getData returns null.
	 */
	public final void release()
	{
		name = null;
		label = null;
		data = null;
	}

	public final String getName()
	{
		return name;
	}

	public final void setSize(final int p_width, final int p_height)
	{
		width = p_width;
		height = p_height;
	}

	public WDObjet[] getData()
	{
		return data;
	}

	public final void setLabel(final String p_label)
	{
		label = p_label;
	}

	/**
	 * Acts only on a real change, so repeated calls neither clear flags nor notify twice. Becoming
	 * visible clears FLAG_HIDDEN and FLAG_MOVING. Becoming hidden leaves the flags as they are.
	 */
	public final void setVisible(final boolean visible)
	{
		if (this.visible != visible)
		{
			this.visible = visible;
			if (visible)
			{
				removeFlags(DashboardWidget.FLAG_HIDDEN | DashboardWidget.FLAG_MOVING);
			}
			if (collection.listener != null)
			{
				collection.listener.onWidgetVisibilityChanged(this, visible);
			}
		}
	}

	public final int getColumn()
	{
		return column;
	}

	public void removeFlags(final int p_state)
	{
		// Clears only the given bits: with flags 7 and p_state 6, 7 & ~6 leaves 1, which is
		// FLAG_SELECTED.
		flags = flags & ~p_state;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final int getHeight()
	{
		return height;
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares the owning collection and the same
	 * data array.
	 */
	public DashboardWidget copy()
	{
		try
		{
			return (DashboardWidget) clone();
		}
		catch (final CloneNotSupportedException e)
		{
			return null;
		}
	}

	// Order of the widget in a saved configuration.
	private int order;

	/**
	 * Static accessors for package code; each setter returns the value it assigned.
	 */
	static String getName(DashboardWidget w) { return w.name; }
	static String setName(DashboardWidget w, String v) { return w.name = v; }
	static String setLabel(DashboardWidget w, String v) { return w.label = v; }
	static WDObjet[] setData(DashboardWidget w, WDObjet[] v) { return w.data = v; }
	static boolean isVisible(DashboardWidget w) { return w.visible; }
	static int getOrder(DashboardWidget w) { return w.order; }
	static int setOrder(DashboardWidget w, int v) { return w.order = v; }
	static int getHeight(DashboardWidget w) { return w.height; }
	static int setHeight(DashboardWidget w, int v) { return w.height = v; }
	static int getWidth(DashboardWidget w) { return w.width; }
	static int setWidth(DashboardWidget w, int v) { return w.width = v; }
	static int getColumn(DashboardWidget w) { return w.column; }
	static int setColumn(DashboardWidget w, int v) { return w.column = v; }
	static int getRow(DashboardWidget w) { return w.row; }
	static int setRow(DashboardWidget w, int v) { return w.row = v; }
}
