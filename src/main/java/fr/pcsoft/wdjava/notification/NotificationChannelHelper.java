package fr.pcsoft.wdjava.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Canaux des notifications : celui de la catégorie de la notification, sinon le canal par défaut de l'application,
 * créés auprès du système à leur première utilisation.
 */
final class NotificationChannelHelper
{
	private NotificationChannelHelper()
	{
	}

	static String getChannelId(WDNotification notification)
	{
		Context context = ApplicationManager.getInstance().getContext();
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		WDNotificationCategorie categorie = notification.getCategorie();
		NotificationChannel channel = categorie != null ? categorie.createChannel()
				: new NotificationChannel(context.getPackageName() + ":default", ApplicationManager.getInstance().getAppName(),
						NotificationManager.IMPORTANCE_DEFAULT);
		if(nm != null)
			nm.createNotificationChannel(channel);
		return channel.getId();
	}
}
