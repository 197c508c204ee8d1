package fr.pcsoft.wdjava.notification;

import android.support.v4.app.NotificationManagerCompat;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The notifications that the application shows: shown again by {@link #refresh()} and removed all when the
 * application ends ({@link #close()}).
 */
public final class NotificationHelper
{
	private static final Map<Integer, WDNotification> shown = new LinkedHashMap<Integer, WDNotification>();

	private NotificationHelper()
	{
	}

	/**
	 * Gives the system each notification shown, as it is now.
	 */
	static void refresh()
	{
		NotificationManagerCompat manager = manager();
		synchronized( shown )
		{
			for( WDNotification notification : shown.values() )
				manager.notify( notification.getNotificationId(), notification.buildNotification( WDNotification.NO_ID ) );
		}
	}

	/**
	 * Removes the notifications shown: the application ends.
	 */
	static void close()
	{
		NotificationManagerCompat manager = manager();
		synchronized( shown )
		{
			for( Integer id : shown.keySet() )
				manager.cancel( id );
			shown.clear();
		}
	}

	private static NotificationManagerCompat manager()
	{
		return NotificationManagerCompat.from( ApplicationManager.getInstance().getContext() );
	}
}
