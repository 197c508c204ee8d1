package fr.pcsoft.wdjava.ui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.demo.FI_Widget;
import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.dashboard.WDChampTDB;
import fr.pcsoft.wdjava.ui.champs.dashboard.WidgetView;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * A dashboard on a window: widgets (internal windows) set up by the window, added, moved, saved and restored.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestBase
{
	public static class FEN_Tdb extends WDFenetre
	{
		final List<String> evenements = new ArrayList<String>();
		final WDChampTDB TDB_Bord = new WDChampTDB()
		{
			{
				setParamAffichage(0, 3, 100, 80, 0, 0, false);
				setStyleWidget(WDCadreFactory.creerCadre(1, 1, 0xFF008000, 0xFF80FF80, 0, 0), 0xFFFFFF, 0xE0E0FF, new SystemFont(Typeface.DEFAULT, 10));
				setStyleWidgetModeEdition(WDCadreFactory.creerCadre(1, 1, 0xFF0000FF, 0xFFFFFFFF, 0, 0), 0xFFFFFF, 0xE0E0FF, new SystemFont(Typeface.DEFAULT, 10));
				ajouterWidgetConfigInitial("FI_Widget", true, 1, 1, 1, 1, "Meteo");
				ajouterWidgetConfigInitial("FI_Widget", true, 1, 2, 1, 1, "Agenda");
			}

			@Override
			protected void trtAjoutWidget()
			{
				evenements.add("ajout");
			}

			@Override
			protected void trtDeplacementWidget()
			{
				evenements.add("deplacement");
			}
		};

		public FEN_Tdb()
		{
			super("FEN_Tdb");
		}

		@Override
		protected void initialiserChamps()
		{
			TDB_Bord.setName("TDB_Bord");
			ajouterChamp(TDB_Bord);
		}
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The widget view in the grid holding the given widget (1-based). */
	private static WidgetView vue(FEN_Tdb fen, int numero)
	{
		ViewGroup grille = grilleDe(fen.TDB_Bord.getCompPrincipal());
		for(int i = 0; i < grille.getChildCount(); i++)
		{
			WidgetView v = (WidgetView)grille.getChildAt(i);
			if(v.getWidgetIndex() == numero - 1)
				return v;
		}
		return null;
	}

	private static ViewGroup grilleDe(View v)
	{
		if(v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup)v;
			for(int i = 0; i < g.getChildCount(); i++)
			{
				if(g.getChildAt(i) instanceof WidgetView)
					return g;
				ViewGroup r = grilleDe(g.getChildAt(i));
				if(r != null)
					return r;
			}
		}
		return null;
	}

	private static String texte(WidgetView v)
	{
		View fi = v.getChildAt(0);
		return ((TextView)((ViewGroup)fi).getChildAt(0)).getText().toString();
	}

	@Test
	public void widgetsAreAddedMovedSavedAndRestored()
	{
		RunExample.start();
		FEN_Tdb fen = ouvrir(new FEN_Tdb());
		WDChaine tdb = new WDChaine("TDB_Bord");

		// the two widgets the window sets up are shown side by side, each an internal window
		assertEquals(2, grilleDe(fen.TDB_Bord.getCompPrincipal()).getChildCount());
		assertEquals("-", texte(vue(fen, 1)));
		assertTrue(vue(fen, 2).getLeft() > vue(fen, 1).getLeft());
		assertEquals(vue(fen, 1).getTop(), vue(fen, 2).getTop());
		// each widget is drawn over the frame of the widget style
		Canvas toile = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		grilleDe(fen.TDB_Bord.getCompPrincipal()).draw(toile);
		ShadowLegacyCanvas dessin = Shadow.extract(toile);
		int cadres = 0;
		for(int i = 0; i < dessin.getRoundRectPaintHistoryCount(); i++)
			cadres += dessin.getDrawnRoundRect(i).paint.getColor() == 0xFF80FF80 ? 1 : 0;
		assertEquals(2, cadres);

		// a widget added by code waits, hidden, until the user adds it from the edit bar
		assertEquals(3, WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Widget"), "Paris", new WDChaine("Paris")).getInt());
		assertEquals(3, WDAPITdb.tdbOccurrence(tdb, 3).getInt());
		assertEquals(2, WDAPITdb.tdbOccurrence(tdb, 1).getInt());
		WDAPITdb.tdbMode(tdb, 7);
		assertEquals(7, WDAPITdb.tdbMode(tdb).getInt());
		View ajout = ((ViewGroup)((ViewGroup)((ViewGroup)fen.TDB_Bord.getCompPrincipal()).getChildAt(1)).getChildAt(0)).getChildAt(0);
		ajout.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse("no hidden widget is left to add", ajout.isEnabled());
		idle();
		assertEquals(List.of("ajout"), fen.evenements);
		assertEquals(3, WDAPITdb.tdbOccurrence(tdb, 1).getInt());
		assertEquals("Paris", texte(vue(fen, 3)));
		assertEquals(vue(fen, 1).getTop(), vue(fen, 3).getTop());
		assertTrue(vue(fen, 3).getLeft() > vue(fen, 2).getLeft());

		// moved onto another widget, a widget pushes it down
		WDAPITdb.tdbDeplaceWidget(tdb, 3, 1, 2);
		idle();
		assertEquals(vue(fen, 2).getLeft(), vue(fen, 3).getLeft());
		assertTrue(vue(fen, 2).getTop() > vue(fen, 3).getTop());
		WidgetView paris = vue(fen, 3);
		assertEquals(3, WDAPITdb.tdbInfoXY(tdb, paris.getLeft() + 1, paris.getTop() + 1).getInt());

		// the configuration saved gives the first widget its place back
		String configuration = WDAPITdb.tdbSauveConfiguration(tdb).getString();
		int gauche = vue(fen, 1).getLeft();
		// moved by its own code (a click on its label)
		((FI_Widget)vue(fen, 1).getTag()).LIB_Texte.appelPCode(18);
		idle();
		assertTrue(vue(fen, 1).getTop() > vue(fen, 2).getTop());
		assertTrue(WDAPITdb.tdbChargeConfiguration(tdb, configuration).getBoolean());
		idle();
		assertEquals(vue(fen, 3).getTop(), vue(fen, 1).getTop());
		assertEquals(gauche, vue(fen, 1).getLeft());
		// a configuration refused halfway leaves the widgets as they were
		assertFalse(WDAPITdb.tdbChargeConfiguration(tdb, "FI_Widget\t5\t0\t1\t1\t0\t1\nAutre").getBoolean());
		idle();
		assertEquals(vue(fen, 3).getTop(), vue(fen, 1).getTop());

		// the initial configuration can only be given before the dashboard is shown
		try
		{
			WDAPITdb.tdbConfigurationInitiale(tdb, new WDEntier4(1), 2, 2, 1, 1);
			fail();
		}
		catch(WDException e)
		{
		}
		assertFalse(vue(fen, 1).getTop() > vue(fen, 3).getTop());

		// in edit mode, a widget held by a long press is dragged and dropped under another one
		WidgetView meteo = vue(fen, 1), agenda = vue(fen, 2);
		ViewGroup grille = grilleDe(fen.TDB_Bord.getCompPrincipal());
		long t = android.os.SystemClock.uptimeMillis();
		grille.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, meteo.getLeft() + 5, meteo.getTop() + 5, 0));
		assertTrue(meteo.performLongClick());
		Object glisse = ReflectionHelpers.getField(grille.getViewRootImpl(), "mLocalDragState");
		grille.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(glisse).build());
		grille.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(glisse)
			.setX(agenda.getLeft() + 5).setY(agenda.getBottom() + 5).build());
		idle();
		assertEquals(List.of("ajout", "deplacement"), fen.evenements);
		assertEquals(agenda.getLeft(), meteo.getLeft());
		assertEquals(agenda.getBottom(), meteo.getTop());

		// compact, the widget under a removed one goes up into its cells
		fen.TDB_Bord.setCompacteOption(true);
		WDAPITdb.tdbSupprime(tdb, 3);
		idle();
		assertEquals(0, vue(fen, 2).getTop());
	}
}
