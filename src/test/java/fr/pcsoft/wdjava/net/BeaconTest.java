package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIBeacon;
import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;

/**
 * Beacon detection as a window's code calls it. The adapter is looked up under a hidden service name, so none is
 * found here: each start is refused with the function's error and answers false, and no group is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest extends AppTestBase
{
	@Test
	public void detectionRunsToTheAdaptersRefusal()
	{
		RunExample.start();
		Callbackable onTrouve = new Callbackable() {};
		WDBeaconGroupe groupe = new WDBeaconGroupe();

		assertFalse(WDAPIBeacon.beaconDetectePrecis(groupe, onTrouve).getBoolean());
		assertFalse(WDAPIBeacon.beaconDetecteEnArrierePlan(groupe, onTrouve).getBoolean());
		assertEquals(0, ((AbstractTableau) WDAPIBeacon.beaconListeDetectionEnArrierePlan()).getNbElements());
		// nothing runs: stopping is no error
		assertTrue(WDAPIBeacon.beaconArreteDetectionPrecise().getBoolean());
		assertTrue(WDAPIBeacon.beaconArreteDetectionEnArrierePlan().getBoolean());

		// a text where a group of beacons is expected: the function's error
		try
		{
			WDAPIBeacon.beaconDetectePrecis(new WDChaine("groupe"), onTrouve);
			fail("a group of beacons is expected");
		}
		catch(WDException expected)
		{
		}
	}
}
