package fr.pcsoft.wdjava.net;

import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIBluetooth;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Bluetooth functions as a window's code calls them: the adapter is looked up under the Bluetooth service's name,
 * which is hidden, so no adapter is found and each function raises its error (Robolectric's adapter is never reached).
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest extends AppTestBase
{
	@Test
	public void withoutTheServiceNameNoAdapterIsFound()
	{
		RunExample.start();
		try
		{
			WDAPIBluetooth.btListePeripherique(1);
			fail("no adapter");
		}
		catch(WDException expected)
		{
		}
	}
}
