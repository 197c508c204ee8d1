package fr.pcsoft.wdjava.ui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.demo.RunExample;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDGglMarqueur;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.champs.carte.GeoPointBuilder;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A map control on a window. Google's map service is not there under Robolectric, so the map never gets ready:
 * the steps that need it would wait for ever, those that don't run.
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
		// markers, positions, routes and following the device wait for the map (on the main thread, where window code
		// calls them), which never gets ready here; no marker or route is there to remove
		assertFalse(WDAPICarte.carteSupprimeMarqueur(carte, new WDChaine("M1")).getBoolean());
		assertFalse(WDAPICarte.carteSupprimeItineraire(carte, "R1").getBoolean());

		// a marker variable gives back the size and letter it was given
		WDGglMarqueur marqueur = new WDGglMarqueur();
		marqueur.setProp(EWDPropriete.PROP_TAILLE, "mid");
		marqueur.setProp(EWDPropriete.PROP_LETTRE, "B");
		assertEquals("mid", marqueur.getProp(EWDPropriete.PROP_TAILLE).getString());
		assertEquals("B", marqueur.getProp(EWDPropriete.PROP_LETTRE).getString());
	}

	// a marker or an address that has a position stands at it (a route's steps, the map's position)
	@Test
	public void markerAndAddressResolveToTheirPosition() throws Exception
	{
		RunExample.start();
		GeoPointBuilder<double[]> points = new GeoPointBuilder<double[]>()
		{
			@Override
			public double[] makePoint(double latitude, double longitude)
			{
				return new double[] { latitude, longitude };
			}
		};
		WDMarqueur marqueur = new WDMarqueur();
		marqueur.setProp(EWDPropriete.PROP_POSITION, new WDGeoPosition(45.5, 4.8));
		assertEquals(4.8, points.resolve(marqueur)[1], 0);
		WDAdresse adresse = new WDAdresse();
		adresse.setProp(EWDPropriete.PROP_POSITION, new WDGeoPosition(48.8, 2.3));
		assertEquals(48.8, points.resolve(adresse)[0], 0);
	}
}
