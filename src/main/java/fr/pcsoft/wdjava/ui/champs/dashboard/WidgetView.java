package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one widget in the grid of a dashboard: it holds the internal window of the widget.
 */
public class WidgetView extends FrameLayout
{
	final DashboardLayout2 layout;
	private final DashboardWidget widget;

	public WidgetView(DashboardLayout2 layout, Context context, DashboardWidget widget)
	{
		super(context);
		this.layout = layout;
		this.widget = widget;
	}

	public final DashboardWidget getWidget()
	{
		return widget;
	}

	public final WDChampTDB getTdb()
	{
		return layout.champ;
	}

	public final int getWidgetIndex()
	{
		return layout.model.indexOfWidget(widget);
	}
}
