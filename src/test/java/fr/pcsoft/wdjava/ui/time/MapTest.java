package fr.pcsoft.wdjava.ui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A map control on a window. Google's map service is not there under Robolectric, so the map never gets ready:
 * the steps that need it are refused by the control's own check, those that don't run.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTestBase
{
	public static class FEN_Carte extends WDFenetre
	{
		final WDChampCarteV2 CARTE_Plan = new WDChampCarteV2();

		public FEN_Carte()
		{
			super("FEN_Carte");
		}

		@Override
		protected void initialiserChamps()
		{
			CARTE_Plan.setName("CARTE_Plan");
			ajouterChamp(CARTE_Plan);
		}
	}

	@Test
	public void markersAndPositionWaitForTheMap()
	{
		RunExample.start();
		FEN_Carte fen = ouvrir(new FEN_Carte());
		WDChaine carte = new WDChaine("CARTE_Plan");

		assertTrue(fen.CARTE_Plan.getCompPrincipal() instanceof MapView);
		dessiner(fen.CARTE_Plan.getCompPrincipal());
		// markers and a position asked before the map is ready are refused quietly, without an error
		assertTrue(WDAPICarte.carteAjouteMarqueur(carte, 48.85, 2.35).getBoolean());
		assertTrue(WDAPICarte.carteAjouteMarqueur(carte, new WDGeoPosition(45.76, 4.83)).getBoolean());
		assertTrue(WDAPICarte.carteAffichePosition(carte, new WDGeoPosition(45.76, 4.83)).getBoolean());
		WDGeoPosition centre = WDAPICarte.carteRecuperePosition(carte);
		assertNotNull(centre);
		assertFalse(centre.isValid());
		// so no marker is there to remove: removing one by its name is refused
		assertFalse(WDAPICarte.carteSupprimeMarqueur(carte, new WDChaine("M1")).getBoolean());

		// a route needs the map too: none is drawn, and none is there to remove
		WDTableauSimple etapes = new WDTableauSimple(1, new int[] { 2 }, 0, WDChaine.getDefaultType());
		assertEquals("", WDAPICarte.carteAjouteItineraire(carte, etapes, 1).getString());
		assertFalse(WDAPICarte.carteSupprimeItineraire(carte, "R1").getBoolean());

		// following the device's position can't start without the map: an error
		try
		{
			WDAPICarte.carteSuitDeplacement(carte, true);
			fail();
		}
		catch(WDException e)
		{
		}
	}
}
