package fr.pcsoft.wdjava.notification;

import android.support.v4.app.NotificationManagerCompat;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.thread.UiThread;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The notifications that the application shows: added or changed by {@link #show(WDNotification)}, removed by
 * {@link #remove(WDNotification)}, shown again on the main thread by {@link #refresh()} and removed all when the
 * application ends.
 */
public final class NotificationHelper
{
	private static final Map<Integer, WDNotification> shown = new LinkedHashMap<Integer, WDNotification>();
	private static NotificationAppCallback callback = null;

	private NotificationHelper()
	{
	}

	/**
	 * Shows the notification, or shows it again as it is now; the system gets it from the main thread.
	 */
	public static void show( WDNotification notification )
	{
		if( notification.getNotificationId() == WDNotification.NO_ID )
			notification.buildNotification( WDNotification.NO_ID );
		synchronized( shown )
		{
			shown.put( notification.getNotificationId(), notification );
			if( callback == null )
			{
				callback = new NotificationAppCallback();
				ApplicationManager.getInstance().ajouterListener( callback );
			}
		}
		UiThread.getMainHandler().post( new NotificationRunnable() );
	}

	/**
	 * @return false when the notification is not shown
	 */
	public static boolean remove( WDNotification notification )
	{
		synchronized( shown )
		{
			if( shown.remove( notification.getNotificationId() ) == null )
				return false;
		}
		manager().cancel( notification.getNotificationId() );
		return true;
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
			if( callback != null )
				ApplicationManager.getInstance().supprimerListener( callback );
			callback = null;
		}
	}

	private static NotificationManagerCompat manager()
	{
		return NotificationManagerCompat.from( ApplicationManager.getInstance().getContext() );
	}
}
