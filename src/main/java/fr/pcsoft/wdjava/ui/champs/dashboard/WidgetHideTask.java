/*
 * Runnable that raises the dashboard champ's event 196, passing the widget wrapped in a
 * WidgetPropertiesAdapter so the event receives it as a ChampObjet.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetHideTask implements Runnable
{
	final WDChampTDB champ;
	final DashboardWidget widget;

	WidgetHideTask(final WDChampTDB p_champ, final DashboardWidget p_widget)
	{
		super();
		champ = p_champ;
		widget = p_widget;
	}

	@Override
	public void run()
	{
		champ.appelPCode(196, new WidgetPropertiesAdapter(champ, widget));
	}
}
