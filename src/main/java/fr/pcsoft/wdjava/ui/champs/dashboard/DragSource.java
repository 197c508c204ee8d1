package fr.pcsoft.wdjava.ui.champs.dashboard;

/**
 * The widget being dragged in a dashboard in edit mode, with the size of its shadow.
 */
final class DragSource
{
	final DashboardLayout2 layout;
	final WidgetView view;

	DragSource(DashboardLayout2 layout, WidgetView view)
	{
		this.layout = layout;
		this.view = view;
	}

	int getWidth()
	{
		return view.getWidth();
	}

	int getHeight()
	{
		return view.getHeight();
	}
}
