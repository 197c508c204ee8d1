package fr.pcsoft.wdjava.ui.champs.dashboard;

/**
 * Runs the resize event (197) of a dashboard for a widget.
 */
class WidgetResizedRunnable implements Runnable
{
	final WDChampTDB champ;
	final DashboardWidget widget;

	WidgetResizedRunnable(WDChampTDB champ, DashboardWidget widget)
	{
		this.champ = champ;
		this.widget = widget;
	}

	@Override
	public void run()
	{
		champ.appelPCode(197, new WidgetPropertiesAdapter(champ, widget));
	}
}
