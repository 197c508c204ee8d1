/*
 * Parcel creator for a notification's actions collection: createFromParcel hands the Parcel to the
 * collection's constructor, and newArray gives an array of the requested size.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionsCollectionCreator implements Parcelable.Creator<WDNotification.ActionsCollection>
{
	@Override
	public WDNotification.ActionsCollection createFromParcel(Parcel source)
	{
		return new WDNotification.ActionsCollection(source);
	}

	@Override
	public WDNotification.ActionsCollection[] newArray(int size)
	{
		return new WDNotification.ActionsCollection[size];
	}
}
