package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIInApp;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.inappbilling.WDIABProduct;

/**
 * In-app purchase functions, called as a window's code calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppTest extends AppTestBase
{
	@Test
	public void everyFunctionStopsAtTheEmulatorCheckAndANonProductIsRefused()
	{
		RunExample.start();
		Callbackable retour = new Callbackable() {};
		WDTableauSimple produits = new WDTableauSimple(List.of(new WDChaine("pieces_100"), new WDChaine("pieces_500"), new WDChaine("sans_pub")),
			WDChaine.getDefaultType());

		// the emulator check's device names are hidden: empty, they match every device, so each function refuses
		// before the billing service is bound (nothing listed, nothing bought, nothing consumed)
		assertFalse(WDAPIInApp.inAppListeInfoProduit(produits, retour).getBoolean());
		assertFalse(WDAPIInApp.inAppListeAchat(retour).getBoolean());
		assertFalse(WDAPIInApp.inAppAcheteProduit(new WDIABProduct(), retour).getBoolean());
		assertFalse(WDAPIInApp.inAppConsommeProduit(new WDChaine("pieces_100"), "jeton", retour).getBoolean());
		// each refusal is shown in an error box (its text is hidden: empty)
		assertEquals(4, ShadowDialog.getShownDialogs().size());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

		// a purchase takes an inAppProduit variable: an identifier alone is refused with an error
		try
		{
			WDAPIInApp.inAppAcheteProduit(new WDChaine("pieces_100"), retour);
			fail("an identifier is not a product");
		}
		catch(WDException attendue)
		{
			// raised before the emulator check
		}
	}
}
