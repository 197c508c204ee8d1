/*
 * Runnable that asks the champ's view to send a show event for one widget, the single-widget
 * counterpart of WidgetRefreshAllTask.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetUpdateTask implements Runnable
{
	final WDChampTDB champ;
	final DashboardWidget widget;

	WidgetUpdateTask(final WDChampTDB p_champ, final DashboardWidget p_widget)
	{
		super();
		champ = p_champ;
		widget = p_widget;
	}

	@Override
	public void run()
	{
		champ.view.sendShowEvent(widget);
	}
}
