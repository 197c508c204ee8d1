/*
 * Destroys the owning WDSablierImpl when the activity it holds finishes; finish events from any
 * other activity are ignored.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.ActivityListener;

class ActivityFinishListener extends ActivityListener
{
	final WDSablierImpl owner;

	ActivityFinishListener(WDSablierImpl sablier)
	{
		owner=sablier;
	}

	@Override
	public void onFinish(Activity activity)
	{
		if(owner.activity==activity)
		{
			owner.destroy();
		}
	}

}
