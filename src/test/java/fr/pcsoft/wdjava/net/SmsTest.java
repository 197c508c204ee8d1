package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.sms.SmsSupport;

/**
 * SMS sent to several numbers, as a window's code sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest extends AppTestBase
{
	@Test
	public void messagesGoToEachNumberAndAnEmptyNumberIsRefused() throws Exception
	{
		RunExample.start();
		Application app = RuntimeEnvironment.getApplication();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		int receivers = shadowOf(app).getRegisteredReceivers().size();

		SmsSupport.send("Hello", "0600000001", "0600000002");
		assertEquals("0600000002", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Hello", sms.getLastSentTextMessageParams().getText());
		assertEquals(receivers + 2, shadowOf(app).getRegisteredReceivers().size());

		// a sending's report (all share one action) ends the waiting sendings: their receivers go away
		sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());

		try
		{
			SmsSupport.send("Hello", "");
			fail("a message needs a number");
		}
		catch(IllegalArgumentException expected)
		{
		}
	}
}
