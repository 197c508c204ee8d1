package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * Pages des lignes d'une zone répétée, une ligne par page.
 */
class RepeteePager extends ViewPager
{
	final WDZoneRepetee zone;

	RepeteePager(Context context, WDZoneRepetee zone)
	{
		super(context);
		this.zone = zone;
	}
}
