package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;

/**
 * The widget view that the grid of a dashboard creates for each visible widget.
 */
final class WidgetWindow extends WidgetView
{
	WidgetWindow(DashboardLayout2 layout, Context context, DashboardWidget widget)
	{
		super(layout, context, widget);
	}
}
