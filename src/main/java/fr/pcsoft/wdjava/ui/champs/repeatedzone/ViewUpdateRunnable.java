/*
 * Refreshes the captured view through ViewUtils.updateView when run; the zone reference is only
 * stored.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ViewUpdateRunnable
		implements Runnable
{
	final View view;

	final WDZoneRepetee outer;

	ViewUpdateRunnable(WDZoneRepetee zonerepetee, View view)
	{
		this.outer = zonerepetee;
		this.view = view;
	}

	@Override
	public void run()
	{
		ViewUtils.updateView(view);
	}
}
