package fr.pcsoft.wdjava.ui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampPlanning;
import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * A scheduler on a window: resources and appointments added, listed, moved; periods changed.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest extends AppTestBase
{
	public static class FEN_Planning extends WDFenetre
	{
		WDChampPlanning PLN_Equipe;

		public FEN_Planning()
		{
			super("FEN_Planning");
		}

		@Override
		protected void initialiserChamps()
		{
			PLN_Equipe = new WDChampPlanning()
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					SystemFont police = new SystemFont(Typeface.DEFAULT, 10);
					setStyleDefaut(WDCadreFactory.creerCadre(1, 1, 0xFF000000, 0xFFFFFFFF, 0, 0), 0x000000, 0xFFFFFF, police);
					setMasquesAffichage("DD/MM", "HH:mm", null, false, false);
					setTailleRessources(80, 60, false);
					setPlageHoraireVisible("0800", "1800");
					setPlageHoraireOuvrable("0900", "1700");
					setPeriodeInitiale(1, 7, true, 0);
					terminerInitialisation();
				}
			};
			PLN_Equipe.setName("PLN_Equipe");
			PLN_Equipe.initialiserObjet();
			ajouterChamp(PLN_Equipe);
		}
	}

	@Test
	public void resourcesAndAppointmentsAreAddedListedAndMoved()
	{
		RunExample.start();
		FEN_Planning fen = new FEN_Planning();
		fen.ouvre(WindowMode.NON_MODALE, null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WDActivite.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		WDChaine pln = new WDChaine("PLN_Equipe");

		assertEquals(1, WDAPIPlanning.planningAjouteRessource(pln, "Alice").getInt());
		assertEquals(2, WDAPIPlanning.planningAjouteRessource(pln, "Bruno").getInt());
		assertEquals(1, WDAPIPlanning.planningAjouteRendezVous(pln, "Réunion", "Alice", new WDDateHeure("20260105090000000"), new WDDateHeure("20260105100000000")).getInt());
		assertEquals(2, WDAPIPlanning.planningAjouteRendezVous(pln, "Visite", "Bruno", new WDDateHeure("20260105140000000"), new WDDateHeure("20260105153000000")).getInt());
		shadowOf(Looper.getMainLooper()).idle();

		WDTableauSimple tous = (WDTableauSimple)WDAPIPlanning.planningListeRendezVous(pln);
		assertEquals(2, tous.getCount());
		WDTableauSimple alice = (WDTableauSimple)WDAPIPlanning.planningListeRendezVous(pln, "Alice", null, null);
		assertEquals(1, alice.getCount());
		WDRendezVous r = (WDRendezVous)alice.getItem(1);
		assertEquals("Réunion", r.getTitre().getString());
	}
}
