/*
 * Runnable that removes a widget view from the layout's grid through
 * DashboardLayout.removeWidgetView, with false and null as its last two arguments.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetViewRemoveTask implements Runnable
{
	final DashboardLayout2 layout;
	final WidgetView widgetView;

	WidgetViewRemoveTask(final DashboardLayout2 p_layout, final WidgetView p_widgetView)
	{
		super();
		layout = p_layout;
		widgetView = p_widgetView;
	}

	@Override
	public void run()
	{
		// Does nothing when the layout has no grid at the moment the task runs.
		if (layout.grid != null)
		{
			DashboardLayout.removeWidgetView(layout.grid, widgetView, false, null);
		}
	}
}
