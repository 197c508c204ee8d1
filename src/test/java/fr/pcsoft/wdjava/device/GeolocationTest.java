package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.location.LocationService;

/**
 * The current position asked of the system's location provider.
 */
@RunWith(RobolectricTestRunner.class)
public class GeolocationTest extends AppTestBase
{
	public static class Code
	{
		final List<String> recues = new ArrayList<String>();

		public WDObjet position(WDObjet position, WDObjet code)
		{
			WDGeoPosition p = position.checkType(WDGeoPosition.class);
			recues.add(code.getInt() + ":" + (p != null && p.isValid()
					? p.getProp(EWDPropriete.PROP_LATITUDE).getDouble() + "," + p.getProp(EWDPropriete.PROP_LONGITUDE).getDouble() : "-"));
			return null;
		}
	}

	private static Location lieu(double lat, double lng)
	{
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void theCurrentPositionComesFromTheProviderOrTimesOut() throws Exception
	{
		RunExample.start();
		LocationManager lm = (LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Code code = new Code();
		LocationService.getInstance().getCurrentPosition(new ThreadTest.Procedure(code, "position"), 5000);
		shadowOf(lm).simulateLocation(lieu(45.75, 4.85));
		shadowOf(Looper.getMainLooper()).idle();
		// a later position does not come to a request already answered
		shadowOf(lm).simulateLocation(lieu(48.85, 2.35));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("0:45.75,4.85"), code.recues);

		// no position within the delay
		LocationService.getInstance().getCurrentPosition(new ThreadTest.Procedure(code, "position"), 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(List.of("0:45.75,4.85", "3:-"), code.recues);

		// no provider
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		try
		{
			LocationService.getInstance().getCurrentPosition(new ThreadTest.Procedure(code, "position"), 1000);
			fail();
		}
		catch(GeoException e)
		{
		}
	}
}
