package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.notification.NotificationHelper;
import fr.pcsoft.wdjava.notification.WDNotification;

/**
 * Notifications shown by the application: added, changed, removed, and all removed when the application ends.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest extends AppTestBase
{
	private static String texte(Notification n)
	{
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void addedChangedRemovedAndClosedWithTheApplication()
	{
		RunExample.start();
		ShadowNotificationManager nm = shadowOf((NotificationManager)RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		WDNotification a = new WDNotification();
		a.setTitre("Commande");
		a.setProp(EWDPropriete.PROP_MESSAGE, "préparée");
		WDNotification b = new WDNotification();
		b.setTitre("Message");
		b.setProp(EWDPropriete.PROP_MESSAGE, "2 nouveaux");
		NotificationHelper.show(a);
		NotificationHelper.show(b);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, nm.size());
		assertEquals("préparée", texte(nm.getNotification(a.getNotificationId())));

		a.setProp(EWDPropriete.PROP_MESSAGE, "expédiée");
		NotificationHelper.show(a);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, nm.size());
		assertEquals("expédiée", texte(nm.getNotification(a.getNotificationId())));

		assertTrue(NotificationHelper.remove(a));
		assertFalse(NotificationHelper.remove(a));
		assertEquals(1, nm.size());

		ApplicationManager.getInstance().terminate(false);
		assertEquals(0, nm.size());
	}
}
