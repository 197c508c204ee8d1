package fr.pcsoft.wdjava.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPITable;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.FullScreenView;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepeteeEx;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ZoneGridLayoutManager;

/**
 * A looper on a window: rows added, changed and removed by the Table functions, each shown by a row of clones of its
 * labels with the row's attribute values; a row clicked becomes the current one, drawn in the selection colour;
 * scrolled to the end, it asks its code for more rows. In full screen it shows a row a page, until the back key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LooperTest extends AppTestBase
{
	public static class FEN_Villes extends WDFenetre
	{
		int chargements = 0;
		WDAttributZR ATT_Ville, ATT_Habitants, ATT_Couleur;

		final WDLibelle LIB_Ville = new WDLibelle("LIB_Ville", "");
		int habitantsAffiches = 0;
		// a control with its own code, as generated: each row shows a clone of it, made with this window
		final WDLibelle LIB_Habitants = new WDLibelle("LIB_Habitants", "")
		{
			@Override
			public void setValeur(WDObjet valeur)
			{
				super.setValeur(valeur);
				habitantsAffiches++;
			}
		};
		final WDZoneRepeteeEx ZR_Villes = new WDZoneRepeteeEx()
		{
			{
				setStyleSelection(0xFFFFFF, 0x800000, null);
			}

			@Override
			protected WDObjet executerTraitement(int num)
			{
				// 241: the last row is shown, the code may add more
				if (num == 241)
					chargements++;
				return super.executerTraitement(num);
			}
		};

		public FEN_Villes()
		{
			super("FEN_Villes");
		}

		@Override
		protected void initialiserChamps()
		{
			ZR_Villes.setName("ZR_Villes");
			ZR_Villes.ajouterChamp(LIB_Ville);
			ZR_Villes.ajouterChamp(LIB_Habitants);
			LIB_Habitants.setPositionChamp(0, 30, 0);
			ATT_Ville = ZR_Villes.creerAttribut("ATT_Ville", EWDPropriete.PROP_VALEUR, LIB_Ville);
			ATT_Habitants = ZR_Villes.creerAttribut("ATT_Habitants", EWDPropriete.PROP_VALEUR, LIB_Habitants);
			ATT_Couleur = ZR_Villes.creerAttribut("ATT_Couleur", EWDPropriete.PROP_COULEUR, LIB_Ville);
			ajouterChamp(ZR_Villes);
		}

		void ajouter(String ville, int habitants)
		{
			WDAPITable.tableAjouteLigne(ZR_Villes, new Object[] { ville, habitants });
		}
	}

	/** A looper laid out in a grid, its label 100 by 30 as the grid's item, in a zone 150 wide: a row a line. */
	public static class FEN_Grille extends WDFenetre
	{
		final WDLibelle LIB_Ville = new WDLibelle("LIB_Ville", "");
		final WDZoneRepeteeEx ZR_Grille = new WDZoneRepeteeEx()
		{
			{
				layoutMode = 1;
				setParamGalerie(LIB_Ville, false);
			}
		};

		public FEN_Grille()
		{
			super("FEN_Grille");
		}

		@Override
		protected void initialiserChamps()
		{
			ZR_Grille.ajouterChamp(LIB_Ville);
			LIB_Ville.setTailleChamp(100, 30, 0);
			ZR_Grille.setTailleChamp(150, 300, 0);
			ajouterChamp(ZR_Grille);
		}
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The texts shown by the row at the given place of the list. */
	private static List<String> textes(RecyclerView liste, int position)
	{
		return textes(liste.getLayoutManager().findViewByPosition(position));
	}

	@Test
	public void rowsAreShownChangedRemovedClickedAndLoadedOnScroll()
	{
		RunExample.start();
		FEN_Villes fen = new FEN_Villes();
		fen.ouvre(WindowMode.NON_MODALE, null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WDActivite activite = Robolectric.buildActivity(WDActivite.class, intent).setup().get();
		idle();
		WDZoneRepeteeEx zr = fen.ZR_Villes;
		RecyclerView liste = (RecyclerView) zr.getListView();

		fen.ajouter("Paris", 2100000);
		fen.ajouter("Lyon", 520000);
		fen.ajouter("Nice", 340000);
		idle();
		// the three rows fit: the looper has asked its code once for more, then shows them alone
		assertEquals(1, fen.chargements);
		assertEquals(3, liste.getAdapter().getItemCount());
		assertEquals(List.of("Paris", "2100000"), textes(liste, 0));
		assertEquals(List.of("Nice", "340000"), textes(liste, 2));
		assertTrue(fen.habitantsAffiches >= 3);
		// a row's control stands at its own position, not under the one before it; the row reaches its bottom
		ArrayList<View> habitants = new ArrayList<View>();
		View paris = liste.getLayoutManager().findViewByPosition(0);
		paris.findViewsWithText(habitants, "2100000", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(30, habitants.get(0).getY(), 0);
		assertTrue(paris.getHeight() >= habitants.get(0).getBottom());

		// a row changed, then one removed: the rows below move up
		WDAPITable.tableModifieLigne(zr, 2, new Object[] { "Lyon", 522000 });
		idle();
		assertEquals(List.of("Lyon", "522000"), textes(liste, 1));
		WDAPITable.tableSupprime(zr, 1);
		idle();
		assertEquals(2, liste.getAdapter().getItemCount());
		assertEquals(List.of("Lyon", "522000"), textes(liste, 0));
		// an attribute written at a row (ATT_Ville[1] = ...): the row shows it
		fen.ATT_Ville.get(1).setValeur("Quimper");
		idle();
		assertEquals(List.of("Quimper", "522000"), textes(liste, 0));
		// an attribute of another property (ATT_Couleur[2] = red) keeps to it, and the row shows it: the label's colour
		fen.ATT_Couleur.get(2).setValeur(255);
		idle();
		assertEquals("Nice", fen.ATT_Ville.get(2).getString());
		ArrayList<View> nice = new ArrayList<View>();
		liste.getLayoutManager().findViewByPosition(1).findViewsWithText(nice, "Nice", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(Color.RED, ((TextView) nice.get(0)).getCurrentTextColor());
		// moved and sorted, the row views are reused for other rows: a row with no colour shows its own (0, black)
		zr._tableDeplaceLigne(2, new WDEntier4(1), 0);
		zr.trierZR(new int[] { 1 }, true, true);
		idle();
		ArrayList<View> quimper = new ArrayList<View>();
		liste.getLayoutManager().findViewByPosition(1).findViewsWithText(quimper, "Quimper", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(Color.BLACK, ((TextView) quimper.get(0)).getCurrentTextColor());

		// a click makes the row current; the harmless mistake, a click past the rows, changes nothing
		zr.onItemClick(1);
		assertEquals(2, zr.getIndiceElementCourant());
		assertTrue(zr.getSelectionModel().isSelected(1));
		zr.onItemClick(7);
		assertEquals(2, zr.getIndiceElementCourant());
		assertNull(zr.getItemAt(7));
		// drawn: the current row over the selection colour
		idle();
		View courante = liste.getLayoutManager().findViewByPosition(1);
		assertEquals(0xFF000080, dessiner(zr.getCompPrincipal()).getPixel(courante.getRight() - 2, courante.getTop() + 2));

		// full screen, one row a page, left by the back key
		zr.enterFullScreenMode(-1);
		idle();
		FullScreenView plein = zr.getFullScreenView();
		assertEquals(1, plein.getCurrentItem());
		assertTrue(plein.isShown());
		activite.onBackPressed();
		assertNull(plein.getParent());
		assertFalse(activite.isFinishing());

		// many rows: scrolled to the last one, the looper asks its code for more
		for (int i = 0; i < 60; i++)
			fen.ajouter("Ville " + i, i);
		idle();
		int chargements = fen.chargements;
		assertEquals(0, zr.getFirstVisibleElement());
		liste.scrollToPosition(61);
		idle();
		assertTrue(zr.getLastVisibleElement() >= 61);
		assertTrue(zr.getFirstVisibleElement() > 0);
		assertEquals(List.of("Ville 59", "59"), textes(liste, 61));
		assertEquals(chargements + 1, fen.chargements);
	}

	@Test
	public void gridLastRowAloneKeepsTheHeightOfItsRatio()
	{
		RunExample.start();
		FEN_Grille fen = new FEN_Grille();
		fen.ouvre(WindowMode.NON_MODALE, null);
		Robolectric.buildActivity(WDActivite.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		WDAPITable.tableAjouteLigne(fen.ZR_Grille, new Object[] { "Paris" });
		WDAPITable.tableAjouteLigne(fen.ZR_Grille, new Object[] { "Lyon" });
		idle();
		// the second row, alone on the last line, is as high as its label for its width (100 by 30), not 0
		RecyclerView liste = (RecyclerView) fen.ZR_Grille.getListView();
		assertEquals(30, ((ZoneGridLayoutManager) liste.getLayoutManager()).getColumnAt(1).getReverseIndex(0));
	}
}
