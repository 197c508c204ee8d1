/*
 * Dialog click handler that shows a hidden widget at a stored grid position. The clicked item
 * index picks a model index from tabHiddenWidgetIndex. The widget is then made visible, its view
 * is looked up and marked in the grid cells, and that view becomes focused. Adding stays enabled
 * only while hidden widgets remain, and the dashboard listener is told of the addition.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.DialogInterface;

class TabWidgetClickListener implements DialogInterface.OnClickListener
{

	/* package */ final DashboardLayout layout;
	 /* package */ final int[] tabHiddenWidgetIndex;
	 /* package */ final int column;
	 /* package */ final int row;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DashboardWidget widget = layout.owner.model.getWidget(tabHiddenWidgetIndex[which]);
		if (widget != null)
		{
			widget.setPosition(column, row);
			widget.setVisible(true);
			// The lookup runs after setVisible, so a view created in response to the visibility
			// change can be found.
			WidgetWindow view = layout.owner.findWidgetView(widget);
			layout.owner.grid.updateCells(widget.getRow(), widget.getColumn(), widget.getWidth(), widget.getHeight(), view);
			layout.owner.focusedView = view;
			DashboardLayout.setAddEnabled(layout, layout.owner.model.getHiddenCount() > 0);
			if (layout.owner.listener != null)
			{
				layout.owner.listener.onWidgetAdded(widget);
			}
		}
	}

	 /* package */ TabWidgetClickListener(DashboardLayout _layout, int[] _tabHiddenWidgets, int _x, int _y)
	{
		layout				= _layout;
		tabHiddenWidgetIndex= _tabHiddenWidgets;
		column 				= _x;
		row 				= _y;
	}
}
