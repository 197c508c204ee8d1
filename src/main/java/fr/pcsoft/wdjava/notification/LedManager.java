package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

/**
 * Voyant lumineux (LED) de l'appareil : il est allumé par une notification de l'application qui porte sa couleur.
 */
public final class LedManager
{
	/** Identifiant de la notification qui allume le voyant. */
	private static final int ID_NOTIFICATION = 0x4C4544;

	private static final Runnable extinction = new Runnable()
	{
		@Override
		public void run()
		{
			turnOff();
		}
	};

	private LedManager()
	{
	}

	private static NotificationManager getNotificationManager(Context context)
	{
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Allume le voyant.
	 *
	 * @param couleur  couleur WLanguage
	 * @param dureeMS  durée d'allumage en millisecondes
	 * @param repeter  vrai : le voyant clignote (allumé puis éteint pendant la durée) jusqu'à son extinction ;
	 *                 faux : il s'éteint au bout de la durée
	 */
	public static void turnOn(int couleur, int dureeMS, boolean repeter)
	{
		Context context = ApplicationManager.getInstance().getContext();
		NotificationManager nm = getNotificationManager(context);
		if(nm == null)
			return;
		int argb = ColorConverter.toAndroidColor(couleur);
		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String canal = context.getPackageName() + ":led";
			NotificationChannel channel = new NotificationChannel(canal, ApplicationManager.getInstance().getAppName(), NotificationManager.IMPORTANCE_LOW);
			channel.enableLights(true);
			channel.setLightColor(argb);
			nm.createNotificationChannel(channel);
			builder = new Notification.Builder(context, canal);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(context.getApplicationInfo().icon).setLights(argb, dureeMS, repeter ? dureeMS : 0).setOnlyAlertOnce(true);
		UiThread.getMainHandler().removeCallbacks(extinction);
		nm.notify(ID_NOTIFICATION, builder.build());
		if(!repeter)
			UiThread.getMainHandler().postDelayed(extinction, dureeMS);
	}

	/**
	 * Éteint le voyant (sans effet s'il est éteint).
	 */
	public static void turnOff()
	{
		UiThread.getMainHandler().removeCallbacks(extinction);
		NotificationManager nm = getNotificationManager(ApplicationManager.getInstance().getContext());
		if(nm != null)
			nm.cancel(ID_NOTIFICATION);
	}
}
