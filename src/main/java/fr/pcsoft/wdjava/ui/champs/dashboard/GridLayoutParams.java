/*
 * Layout parameters that place a child view in a grid cell range, given by a starting row and
 * column and a span in each direction. The view's own width and height stay at WRAP_CONTENT. The
 * bottom and right edges and the overlap test treat the ranges as inclusive, so a span of 1 covers
 * exactly its start cell.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.ViewGroup;

public class GridLayoutParams extends ViewGroup.LayoutParams
{
	private int row;
	private int column;
	private int rowSpan;
	private int columnSpan;

	public final int getRow()
	{
		return row;
	}

	/**
	 * Two params are equal only when the view width and height and all four grid values match.
	 */
	@Override
	public boolean equals(final Object object)
	{
		if (object instanceof GridLayoutParams)
		{
			final GridLayoutParams lParam2 = (GridLayoutParams) object;
			return (lParam2.width == width) && (lParam2.height == height) && (lParam2.column == column) && (lParam2.row == row) && (lParam2.columnSpan == columnSpan) && (lParam2.rowSpan == rowSpan);
		}
		return false;
	}

	public final void setRowSpan(final int p_rowSpan)
	{
		rowSpan = p_rowSpan;
	}

	public GridLayoutParams(final int p_row, final int p_rowSpan, final int p_col, final int p_colSpan)
	{
		super(WRAP_CONTENT, WRAP_CONTENT);
		row = p_row;
		rowSpan = p_rowSpan;
		column = p_col;
		columnSpan = p_colSpan;
	}

	/**
	 * Last row covered, inclusive: row 1 with span 2 gives 1 + 2 - 1 = 2.
	 */
	public final int getBottomRow()
	{
		return row + rowSpan - 1;
	}

	public final void setRow(final int p_row)
	{
		row = p_row;
	}

	public final int getColumn()
	{
		return column;
	}

	public final int getColumnSpan()
	{
		return columnSpan;
	}

	public final void setColumn(final int p_col)
	{
		column = p_col;
	}

	public GridLayoutParams(final int p_row, final int p_col)
	{
		this(p_row, 1, p_col, 1);
	}

	public final int getRightColumn()
	{
		return column + columnSpan - 1;
	}

	public final void setColumnSpan(final int p_colSpan)
	{
		columnSpan = p_colSpan;
	}

	public final int getRowSpan()
	{
		return rowSpan;
	}

	/**
	 * True when the inclusive row ranges and the inclusive column ranges both overlap. Example:
	 * this row 1 span 2 covers rows 1 to 2. A query at row 2 span 1 passes 2 <= 2 and 1 <= 2, so
	 * with overlapping columns it intersects, while row 3 fails 3 <= 2.
	 */
	public boolean intersects(final int r, final int rspan, final int col, final int colspan)
	{
		return (r <= (row + rowSpan - 1)) && (row <= (r + rspan - 1)) && (col <= (column + columnSpan - 1)) && (column <= (col + colspan - 1));
	}

	public boolean intersects(final GridLayoutParams p_param)
	{
		return intersects(p_param.row, p_param.rowSpan, p_param.column, p_param.columnSpan);
	}

	/**
	 * Copies the grid placement only; width and height are set back to WRAP_CONTENT by the main
	 * constructor.
	 */
	public GridLayoutParams(final GridLayoutParams p_param)
	{
		this(p_param.row, p_param.rowSpan, p_param.column, p_param.columnSpan);
	}

	static int getRow(GridLayoutParams p) { return p.row; }
	static int getColumn(GridLayoutParams p) { return p.column; }
	static int setColumnSpan(GridLayoutParams p, int v) { return p.columnSpan = v; }
	static int setRowSpan(GridLayoutParams p, int v) { return p.rowSpan = v; }
}
