/*
 * Creates notification actions in two ways: from a Parcel when Android rebuilds one, or empty
 * through create() as an ObjectCreator. newArray completes the Parcelable creator contract.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDNotificationActionCreator implements Parcelable.Creator<WDNotificationAction>, ObjectCreator<WDNotificationAction>
{
	@Override
	public WDNotificationAction createFromParcel(Parcel source)
	{
		return new WDNotificationAction(source);
	}

	@Override
	public WDNotificationAction[] newArray(int size)
	{
		return new WDNotificationAction[size];
	}

	@Override
	public WDNotificationAction create()
	{
		return new WDNotificationAction();
	}
}
