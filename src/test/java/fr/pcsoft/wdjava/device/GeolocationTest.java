package fr.pcsoft.wdjava.device;

import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.location.LocationService;

/**
 * The current position: the location service is looked up under the name that the map's location tracker hides,
 * so no service is found and the request raises its error (Robolectric's location manager is never reached).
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
}
