/*
 * Runnable that asks the champ's view to send a show event for every widget in the champ's model,
 * reading the widget count once before the loop starts.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetRefreshAllTask implements Runnable
{
	final WDChampTDB champ;

	WidgetRefreshAllTask(final WDChampTDB p_champ)
	{
		super();
		champ = p_champ;
	}

	@Override
	public void run()
	{
		for (int nb = champ.widgetModel.getWidgetCount(), idx = 0; idx < nb; idx++)
		{
			champ.view.sendShowEvent(champ.widgetModel.getWidget(idx));
		}
	}
}
