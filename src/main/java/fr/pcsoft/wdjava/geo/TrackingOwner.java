package fr.pcsoft.wdjava.geo;

import android.content.Context;

/**
 * What a location tracker works for: the context it connects with, told when the tracker has done its work.
 */
interface TrackingOwner
{
	Context getContext();

	void onStopped();
}
