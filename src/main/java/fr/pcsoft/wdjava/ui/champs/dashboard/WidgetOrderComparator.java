/*
 * Orders child views by their GridLayoutParams: by column first, then row, then column span, then
 * row span, all ascending. For example, a view at column 0 row 5 sorts before one at column 1 row
 * 0.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.Comparator;

class WidgetOrderComparator implements Comparator<View>
{
	final DashboardLayout layout;

	@Override
	public int compare(final View p_lhs, final View p_rhs)
	{
		// Both views must carry GridLayoutParams, or the cast throws ClassCastException.
		final GridLayoutParams lParam1 = (GridLayoutParams) p_lhs.getLayoutParams();
		final GridLayoutParams lParam2 = (GridLayoutParams) p_rhs.getLayoutParams();
		if (lParam1.getColumn() < lParam2.getColumn())
		{
			return -1;
		}
		if (lParam1.getColumn() == lParam2.getColumn())
		{
			if (lParam1.getRow() < lParam2.getRow())
			{
				return -1;
			}
			if (lParam1.getRow() == lParam2.getRow())
			{
				if (lParam1.getColumnSpan() < lParam2.getColumnSpan())
				{
					return -1;
				}
				if (lParam1.getColumnSpan() == lParam2.getColumnSpan())
				{
					if (lParam1.getRowSpan() < lParam2.getRowSpan())
					{
						return -1;
					}
					if (lParam1.getRowSpan() == lParam2.getRowSpan())
					{
						// When all four grid values match, equals also compares width and height,
						// and only fully equal params give 0.
						return lParam1.equals(lParam2) ? 0 : -1;
					}
				}
			}
		}
		return 1;
	}

	WidgetOrderComparator(final DashboardLayout p_layout)
	{
		super();
		layout = p_layout;
	}
}
