package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.GeoUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.location.LocationService;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * The current position: the location service is looked up under the name that the map's location tracker hides,
 * so no service is found and the request raises its error (Robolectric's location manager is never reached).
 * The map application is opened from the application's context when no window is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class GeolocationTest extends AppTestBase
{
	@Test
	public void withoutTheServiceNameNoPositionIsAsked()
	{
		RunExample.start();
		try
		{
			LocationService.getInstance().getCurrentPosition(null, 1000);
			fail("no location service");
		}
		catch(GeoException expected)
		{
		}
	}

	@Test
	public void theMapOpensWithNoWindowInFront() throws Exception
	{
		// a process started for a service or a background task has no window in front (a previous test's stays in the static)
		ActiviteUtils.setCurrentActivity(null);
		GeoUtils.openMapAt(new WDGeoPosition(48.85, 2.35), "Paris");
		assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		GeoUtils.openMapWithZoom(new WDGeoPosition(48.85, 2.35), 12, GeoUtils.MODE_MAP);
		assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
