/*
 * An Android Service whose binder holds the instance itself, so an in-process client reaches it
 * directly. The ServiceConnection used for binding is kept so that release can unbind. start and
 * stop move the service into and out of the foreground with a notification.
 */
package fr.pcsoft.wdjava.core.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import android.content.ServiceConnection;
import fr.pcsoft.wdjava.notification.NotificationBuilderProvider;
import fr.pcsoft.wdjava.notification.WDNotification;
import fr.pcsoft.wdjava.thread.WDThreadWL;

/**
 * Service local de l'application, lié par l'application pour les traitements en arrière-plan.
 */
public class WDServiceLocal extends Service implements ServiceLocal
{
	private final LocalServiceBinder binder = new LocalServiceBinder(this);
	private ServiceConnection connection = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public void setConnection(ServiceConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Libère le service : l'application s'en détache.
	 */
	@Override
	public void release()
	{
		if(connection != null)
		{
			// The field is cleared before unbinding, so a second release call does nothing.
			ServiceConnection c = connection;
			connection = null;
			ApplicationManager.getInstance().getContext().unbindService(c);
		}
	}

	@Override
	public void executeThread(WDThreadWL thread)
	{
		thread.startTask();
	}

	@Override
	public void start(NotificationBuilderProvider notification)
	{
		Notification n = notification.buildNotification(WDNotification.NO_ID);
		// startForeground needs both the built notification and its id.
		startForeground(notification.getNotificationId(), n);
	}

	@Override
	public void stop()
	{
		// Passing true also removes the foreground notification.
		stopForeground(true);
	}
}
