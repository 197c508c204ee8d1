package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIHardware;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;

/**
 * Screen brightness, called as a window's code calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareTest extends AppTestBase
{
	@Test
	public void brightnessIsSetReadAndCheckedForItsRange()
	{
		RunExample.start();
		WDAPIHardware.luminositeModifie(40);
		assertEquals(40, WDAPIHardware.luminositeRecupere().getInt());
		WDAPIHardware.luminositeModifie(200);
		assertEquals(200, WDAPIHardware.luminositeRecupere().getInt());
		WDAPIHardware.luminositeAuto(true);
		assertTrue(WDAPIHardware.luminositeAuto().getBoolean());
		WDAPIHardware.luminositeAuto(false);
		assertFalse(WDAPIHardware.luminositeAuto().getBoolean());

		// out of range: reported, the brightness stays
		WDAPIHardware.luminositeModifie(300);
		assertEquals("300", ErreurHandler.getInstance().getDerniereErreur());
		assertEquals(200, WDAPIHardware.luminositeRecupere().getInt());
	}
}
