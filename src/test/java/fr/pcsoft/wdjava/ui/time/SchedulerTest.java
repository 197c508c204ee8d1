package fr.pcsoft.wdjava.ui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.TimeInterval;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampPlanning;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.utils.TripleViewPager;

/**
 * A scheduler on a window: resources and appointments added, listed, moved; periods changed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
					setStyleRessources(WDCadreFactory.creerCadre(1, 1, 0xFF000000, 0xFFE0E0E0, 0, 0), 0xE0E0E0, 0x0000C0, police, 0);
					setStyleEnteteJourSemaine(WDCadreFactory.creerCadre(1, 1, 0xFF000000, 0xFFE0E0E0, 0, 0), 0xE0E0E0, 0x000000, police, 1, 20);
					setStylePlageHoraire(WDCadreFactory.creerCadre(1, 1, 0xFF000000, 0xFFE0E0E0, 0, 0), 0xE0E0E0, 0x000000, police);
					setStyleAujourdhui(WDCadreFactory.creerCadre(1, 1, 0xFF0000FF, 0xFFFFFFFF, 0, 0), 0x000000, 0xFFFFE0, police);
					setStyleDimanche(0xF0F0F0, 0x000000, police);
					setStyleSamedi(0xF0F0F0, 0x000000, police);
					setStyleJourFerie(0xF0F0F0, 0x000000, police);
					setStyleHoraireOuvrable(0xFFFFFF, 0x000000, police);
					setStyleHoraireNonOuvrable(0xD0D0D0, 0x000000, police);
					setStyleHoraireSelectionne(0xC0C0FF, 0x000000, police);
					setStyleRendezVous(WDCadreFactory.creerCadre(1, 1, 0xFF000080, 0xFF8080FF, 4, 0), 0x8080FF, police, 0, false, new int[] { 0x8080FF });
					setStyleRendezVousSelectionne(WDCadreFactory.creerCadre(1, 2, 0xFF000080, 0xFF4040FF, 4, 0), 0x4040FF, police);
					setMasquesAffichage("DD/MM", "HH:mm", null, false, false);
					setTailleRessources(80, 60, false);
					setPlageHoraireVisible("0800", "1800");
					setPlageHoraireOuvrable("0900", "1700");
					setPeriodeInitiale(1, 7, true, 0);
					setParamEditionRDV(true, true, false, false);
					setFenetreInterneRDV("FI_Widget");
					terminerInitialisation();
				}
			};
			PLN_Equipe.setName("PLN_Equipe");
			PLN_Equipe.initialiserObjet();
			ajouterChamp(PLN_Equipe);
		}
	}

	private static View vue(View v, String classe)
	{
		if(v.getClass().getSimpleName().equals(classe))
			return v;
		if(v instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				View r = vue(((ViewGroup)v).getChildAt(i), classe);
				if(r != null)
					return r;
			}
		return null;
	}

	/** The user presses long where an appointment is drawn (a frame is drawn first, as Android does): the drag starts. */
	private static float[] appuiLongSurUnRendezVous(View grille)
	{
		dessiner(grille);
		for(int y = 2; y < grille.getHeight(); y += 8)
			for(int x = 2; x < grille.getWidth(); x += 4)
			{
				grille.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
				if(grille.performLongClick())
					return new float[] { x, y };
			}
		throw new AssertionError("no appointment drawn");
	}

	@Test
	public void resourcesAndAppointmentsAreAddedListedAndMoved() throws Exception
	{
		RunExample.start();
		FEN_Planning fen = ouvrir(new FEN_Planning());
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
		// listed up to an end date alone: no start date bounds the search, and Bruno's visit after the end is left out
		assertEquals(1, ((WDTableauSimple)WDAPIPlanning.planningListeRendezVous(pln, "", null, new WDDateHeure("20260105120000000"))).getCount());
		// a slot emptied, then given its end alone
		TimeInterval plage = new TimeInterval("0900", "1700");
		plage.reset();
		plage.setEnd("1800");
		assertEquals("180000", plage.getUpperLimit().toCompactString());

		// an appointment given its resource by ..Ressource joins that resource's row; deleted, it shows no error, while
		// deleting a number that does not exist does
		WDRendezVous cafe = new WDRendezVous();
		cafe.setProp(EWDPropriete.PROP_RESSOURCE, "Bruno");
		cafe.setProp(EWDPropriete.PROP_DATEDEBUT, "20260106100000000");
		cafe.setProp(EWDPropriete.PROP_DATEFIN, "20260106110000000");
		assertEquals(3, WDAPIPlanning.planningAjouteRendezVous(pln, cafe).getInt());
		assertEquals(2, ((WDTableauSimple)WDAPIPlanning.planningListeRendezVous(pln, "Bruno", null, null)).getCount());
		oublierDerniereErreur();
		WDAPIPlanning.planningSupprimeRendezVous(pln, 3);
		assertNull(ErreurHandler.getInstance().getDerniereErreur());
		WDAPIPlanning.planningSupprimeRendezVous(pln, 9);
		assertNotNull(ErreurHandler.getInstance().getDerniereErreur());

		// a mistake the code checks for: what is added is not an appointment
		assertEquals(-1, WDAPIPlanning.planningAjouteRendezVous(pln, new WDChaine("Réunion")).getInt());

		// iCalendar import: components are found by hidden names, so nothing is read and nothing is added
		WDAPIPlanning.iCalendarVersPlanning(pln, "Alice", new WDChaine("BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nSUMMARY:Import\r\n"
			+ "DTSTART:20260106T090000\r\nDTEND:20260106T100000\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"));
		assertEquals(2, ((WDTableauSimple)WDAPIPlanning.planningListeRendezVous(pln)).getCount());

		// the week of the appointments is shown; the user drags an appointment (the first drawn wide enough to
		// touch: Bruno's visit) to the right, later the same day
		assertEquals("20260105", WDAPIPlanning.planningPositionDateHeure(pln, new WDDateHeure("20260107000000000")).getString().substring(0, 8));
		shadowOf(Looper.getMainLooper()).idle();
		View grille = vue(((TripleViewPager<?>)fen.PLN_Equipe.getView().getChildAt(2)).getCurrentView(), "SchedulerView");
		// drawn, the appointments take the colour of the palette, the resource names their text colour
		assertTrue(montre(dessiner(grille), 0xFFFF8080));
		assertTrue(montre(dessiner(vue(fen.PLN_Equipe.getView(), "TimelineRowsView")), 0xFFC00000));
		float[] point = appuiLongSurUnRendezVous(grille);
		grille.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, point[0] + grille.getWidth() / 14f, point[1], 0));
		grille.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, point[0] + grille.getWidth() / 14f, point[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
		WDRendezVous deplace = (WDRendezVous)((WDTableauSimple)WDAPIPlanning.planningListeRendezVous(pln, "Bruno", null, null)).getItem(1);
		String debut = deplace.getProp(EWDPropriete.PROP_DATEDEBUT).getString();
		assertTrue(debut, debut.startsWith("20260105") && debut.compareTo("20260105140000000") > 0);
		// the range selected is read by the function as the control's start date
		assertTrue(WDAPIPlanning.planningPlageSelectionnee(pln).getString().startsWith("20260105"));
		assertEquals(5400000L, ((WDDateHeure)deplace.getProp(EWDPropriete.PROP_DATEFIN)).getTimeMillis() - ((WDDateHeure)deplace.getProp(EWDPropriete.PROP_DATEDEBUT)).getTimeMillis());
	}
}
