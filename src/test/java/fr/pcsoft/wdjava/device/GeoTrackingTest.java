package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.geo.WDGeoTracking;

/**
 * Tracking through Google's location service, on a device without Google Play services: each round reports the
 * error and the next round comes a quarter of an hour later, until the tracking stops.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoTrackingTest extends AppTestBase
{
	@Test
	public void roundsReportTheMissingServiceUntilStopped()
	{
		RunExample.start();
		GeolocationTest.Code code = new GeolocationTest.Code();
		WDGeoTracking.start(new ThreadTest.Procedure(code, "position"));
		assertEquals(List.of("2:-"), code.recues);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		assertEquals(1, code.recues.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(List.of("2:-", "2:-"), code.recues);

		WDGeoTracking.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertEquals(2, code.recues.size());
	}
}
