package fr.pcsoft.wdjava.ui.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPITable;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ItemList;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.TableRowItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisieBase;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * A table on a window, as the generated code makes it (a WDTable with its columns as inner classes): rows added,
 * inserted, changed (by the Table functions and in a cell) and removed, searched, sorted on a column, filtered by the
 * header's filter bar, selected and scrolled to (by the fast scroll's index too), drawn (in native graphics, so that row
 * colours show), touched and widened (its column anchored in width takes the width added); a row past the end is refused
 * with an error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableTest extends AppTestBase
{
	public static class FEN_Table extends WDFenetre
	{
		public class TABLE_Villes extends WDTable
		{
			public class COL_Ville extends AbstractTableColumn<WDChampSaisieSimple>
			{
				{
					setAvecRecherche(true);
				}

				@Override
				protected WDChampSaisieSimple createChamp()
				{
					return new WDChampSaisieSimple(this);
				}
			}

			public class COL_Habitants extends AbstractTableColumn<WDChampSaisieSimple>
			{
				@Override
				protected WDChampSaisieSimple createChamp()
				{
					return new WDChampSaisieSimple(this);
				}
			}

			public final COL_Ville COL_Ville = new COL_Ville();
			public final COL_Habitants COL_Habitants = new COL_Habitants();

			public TABLE_Villes()
			{
				setName("TABLE_Villes");
				setStyleEnteteColonne(20, 1, null, SystemFont.getDefault(), 0);
				setPoliceColonne(SystemFont.getDefault());
				setCouleursLigne(0xFFFFFF, 0xF0F0F0, 0x000080, 0x008000);
				setStyleSelection(0xFFFFFF, 0x800000, SystemFont.getDefault());
				setStyleSeparateurVerticaux(true, 0xC0C0C0);
				ajouterColonne("COL_Ville", COL_Ville);
				COL_Ville.setName("COL_Ville");
				ajouterColonne("COL_Habitants", COL_Habitants);
				COL_Habitants.setName("COL_Habitants");
				COL_Ville.setTitre("Ville");
				COL_Ville.setLargeurInitiale(150);
				COL_Ville.setCouleur(0xFF0000);
				COL_Ville.setPoliceTaille(10);
				COL_Ville.setPoliceGras(true);
				COL_Habitants.setLargeurInitiale(100);
				COL_Habitants.setTauxAncrageLargeur(100);
				COL_Habitants.setCouleurFond(0xE0E0E0);
				COL_Habitants.setTypeSaisie(ChampSaisieBase.TYPE_NUMERIQUE);
				setTailleCellule(30, 4, 4, 4, 4, 0);
				setTailleChamp(320, 300, 0);
				activerEcouteurTouch();
			}

			@Override
			public void terminerInitialisation()
			{
				super.terminerInitialisation();
				setScrollRapideTable(true, COL_Ville);
			}

			/** A break on the cities, as the generated code declares one. */
			void rupture()
			{
				ruptures.add(creerLiaisonRupture(null, null, "COL_Ville"));
			}

			/** The press code of the window (a touch on the table, when the window listens to touches). */
			int appuis = 0, appuiX = -1, appuiY = -1;

			@Override
			public void appuiSurBoutonGauche()
			{
				appuis++;
				appuiX = getSourisPosX();
				appuiY = getSourisPosY();
			}

			@Override
			protected int getIdEnteteAt(int columnCreationIndex, int idx)
			{
				return 0;
			}

			@Override
			protected String getLibelleEnteteFromId(int idTitre)
			{
				return "";
			}
		}

		public final TABLE_Villes TABLE_Villes = new TABLE_Villes();

		public FEN_Table()
		{
			super("FEN_Table");
		}

		@Override
		protected void initialiserChamps()
		{
			ajouterChamp(TABLE_Villes);
		}
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for the filter, run on a worker thread, to give the list the number of rows. */
	private static void attendreLignes(ListView liste, int n) throws InterruptedException
	{
		for (int i = 0; i < 500 && liste.getAdapter().getCount() != n; i++)
		{
			Thread.sleep(10);
			idle();
		}
		idle();
	}

	@Test
	public void aColumnSortedDescendingUnderABreakIsSortedAscendingByTheUser()
	{
		RunExample.start();
		FEN_Table fen = ouvrir(new FEN_Table());
		FEN_Table.TABLE_Villes table = fen.TABLE_Villes;
		for (Object[] ligne : new Object[][] { { "Lyon", 3 }, { "Nice", 1 }, { "Lille", 2 } })
			WDAPITable.tableAjouteLigne(table, ligne);
		// a touch on the title of a sortable column with no search sorts the rows on it
		table.COL_Habitants.setTriable(true);
		toucher(table.getTableView(), 200, 5);
		idle();
		assertEquals("Nice/1", ligne(table, 1));
		assertEquals("Lyon/3", ligne(table, 3));
		table.rupture();
		table.COL_Ville.setTriable(true);
		assertTrue(WDAPITable.tableTrie(table, new String[] { "-COL_Ville" }).getBoolean());
		assertEquals("Nice/1", ligne(table, 1));
		// the user touches the column's title and chooses the ascending sort
		toucher(table.getTableView(), 10, 5);
		idle();
		table.getTableView().onAction(new MenuAction(1, null, ""));
		assertEquals("Lille/2", ligne(table, 1));
		assertEquals("Nice/1", ligne(table, 3));
	}

	private static String ligne(WDTable table, int ligne)
	{
		return table.getCellAt(ligne - 1, 0).getString() + "/" + table.getCellAt(ligne - 1, 1).getString();
	}

	@Test
	public void rowsAreAddedInsertedChangedRemovedSearchedSortedAndSelected() throws InterruptedException
	{
		RunExample.start();
		FEN_Table fen = ouvrir(new FEN_Table());
		FEN_Table.TABLE_Villes table = fen.TABLE_Villes;

		assertEquals(1, WDAPITable.tableAjouteLigne(table, new Object[] { "Paris", 2100000 }).getInt());
		assertEquals(2, WDAPITable.tableAjouteLigne(table, new Object[] { "Nice", 340000 }).getInt());
		WDAPITable.tableAjoute(table, "Lyon\t520000");
		WDAPITable.tableInsereLigne(table, 1, new Object[] { "Lille", 230000 });
		idle();
		assertEquals(4, WDAPITable.tableOccurrence(table).getInt());
		assertEquals("Lille/230000", ligne(table, 1));
		assertEquals("Lyon/520000", ligne(table, 4));
		// the columns, by name in creation order
		assertEquals(2, WDAPITable.tableIndiceColonne(table, "COL_Habitants", 1).getInt());
		// the list shows the rows
		ListView liste = (ListView) table.getListView();
		assertEquals(4, liste.getAdapter().getCount());
		assertEquals(List.of("Lille", "230000"), textes(liste.getChildAt(0)));
		assertEquals(List.of("Lyon", "520000"), textes(liste.getChildAt(3)));
		// the cells side by side: the second column's header cell and a row's second cell start where the first column ends
		assertEquals(table.COL_Ville.getWidth(), ((ViewGroup) table.getTableView().getChildAt(0)).getChildAt(1).getLeft());
		assertEquals(table.COL_Ville.getWidth(), ((WDAbstractZRRenderer.AbstractRepetitionView) liste.getChildAt(0)).getItemView().getChildAt(1).getLeft());
		// the header shows each column's title, drawn, which the column's label (..Libellé) reads
		ViewGroup entete = (ViewGroup) table.getTableView().getChildAt(0);
		TextView titre = (TextView) entete.getChildAt(0);
		assertEquals("Ville", titre.getText().toString());
		assertTrue(montre(dessiner(entete), titre.getCurrentTextColor()));
		assertEquals("Ville", table.COL_Ville.getLibelle().getString());

		// changed, then removed
		WDAPITable.tableModifieLigne(table, 3, new Object[] { "Nice", 342000 });
		assertEquals("Nice/342000", ligne(table, 3));
		// a cell edited in place: the value typed is kept by the row
		table.editCell(2, table.COL_Ville);
		idle();
		((EditText) table.getEditor().getEditedChamp().getCloneForEdition().getCompPrincipal()).setText("Nîmes");
		// busy until its posted task runs, the editor refuses each try, not the first alone
		table.getEditor().postEdit();
		assertFalse(table.getEditor().tryEdit(false) || table.getEditor().tryEdit(false));
		idle();
		assertTrue(table.getEditor().tryEdit(false));
		assertEquals("Nîmes/342000", ligne(table, 3));
		WDAPITable.tableModifieLigne(table, 3, new Object[] { "Nice" });
		WDAPITable.tableSupprime(table, 2);
		assertEquals(3, WDAPITable.tableOccurrence(table).getInt());
		assertEquals("Nice/342000", ligne(table, 2));

		// searched on a column, sorted on another
		assertEquals(2, WDAPITable.tableCherche(table.COL_Ville, "ni").getInt());
		assertEquals(-1, WDAPITable.tableCherche(table.COL_Ville, "Rome").getInt());
		assertTrue(WDAPITable.tableTrie(table, new String[] { "-COL_Habitants" }).getBoolean());
		assertEquals("Lyon/520000", ligne(table, 1));
		assertEquals("Lille/230000", ligne(table, 3));
		idle();
		assertEquals(List.of("Lyon", "520000"), textes(liste.getChildAt(0)));

		// the filter bar of a column ("contains"): the list shows the matching rows alone, all again once closed
		table.getTableView().showSortMenu(table.COL_Ville, 31978, "L");
		attendreLignes(liste, 2);
		assertEquals(2, liste.getAdapter().getCount());
		assertEquals(List.of("Lille", "230000"), textes(liste.getChildAt(1)));
		// drawn: each row in its row colour (the two in turn) under the second column's background and the vertical
		// separator, under the rows empty rows in the two row colours crossed by the separator
		Bitmap image = dessiner(table.getCompPrincipal());
		int x = table.COL_Ville.getWidth() - 1, h = table.getCellHeight(), vide = liste.getTop() + liste.getChildAt(1).getBottom() + h / 2;
		assertEquals(0xFFE0E0E0, image.getPixel(x + 50, liste.getTop() + 2));
		assertTrue(Color.alpha(image.getPixel(x, liste.getTop() + h / 2)) > 0);
		assertEquals(0xFFF0F0F0, image.getPixel(10, vide));
		assertEquals(0xFFFFFFFF, image.getPixel(10, vide + h));
		assertTrue(image.getPixel(x, vide) != 0xFFF0F0F0);
		assertEquals(0xFFF0F0F0, image.getPixel(x - 20, liste.getTop() + 2));
		assertEquals(0xFFFFFFFF, image.getPixel(x - 20, liste.getTop() + h + 2));
		// their texts in the row text colours (the two in turn)
		assertTrue(montre(dessiner(liste.getChildAt(0)), 0xFF008000) && montre(dessiner(liste.getChildAt(1)), 0xFF800000));
		// but the first column's cells in its own text colour (blue) and font (10 pt, bold), in each row
		for (int i = 0; i < 2; i++)
		{
			TextView cellule = (TextView) ((WDAbstractZRRenderer.AbstractRepetitionView) liste.getChildAt(i)).getItemView().getChildAt(0);
			assertTrue(montre(dessiner(cellule), 0xFF0000FF));
			assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 10, cellule.getResources().getDisplayMetrics()), cellule.getTextSize(), 0.01f);
			assertTrue(cellule.getTypeface().isBold());
		}
		// a cell's own font, given by code for its row, stays over its column's
		table.COL_Habitants.get(1).setProp(EWDPropriete.PROP_POLICEGRAS, new WDBooleen(true));
		idle();
		int grasses = 0;
		for (int i = 0; i < 2; i++)
			if (((TextView) ((WDAbstractZRRenderer.AbstractRepetitionView) liste.getChildAt(i)).getItemView().getChildAt(1)).getTypeface().isBold())
				grasses++;
		assertEquals(1, grasses);
		// the window listens to touches (activerEcouteurTouch): a touch under the rows runs the table's press code once,
		// where SourisPosX reads the touch's position
		toucher(liste, 10, vide - liste.getTop());
		assertEquals(1, table.appuis);
		assertEquals(10, table.appuiX);
		assertEquals(vide, table.appuiY);
		// a row added while filtered: its number is among the rows shown, and it stays once the filter is closed
		assertEquals(3, WDAPITable.tableAjouteLigne(table, new Object[] { "Laval", 50000 }).getInt());
		// one added to the rows' list itself is kept in the full list too
		ItemList lignes = table.getDataModel().getItems();
		TableRowItem rangee = new TableRowItem();
		lignes.addItem(rangee);
		List<TableRowItem> toutes = new ArrayList<TableRowItem>();
		lignes.copyItemsTo(toutes);
		lignes.removeItem(rangee);
		assertTrue(toutes.contains(rangee));
		table.deactivateSearchOrFilter(null);
		attendreLignes(liste, 4);
		assertEquals(4, liste.getAdapter().getCount());
		assertEquals("Laval/50000", ligne(table, 4));
		// filtered again, then the bar shown in search mode (1): the filter is lifted
		table.getTableView().showSortMenu(table.COL_Ville, 31978, "L");
		attendreLignes(liste, 3);
		table.getTableView().showSortMenu(table.COL_Ville, 1, null);
		attendreLignes(liste, 4);
		assertEquals(4, liste.getAdapter().getCount());
		table.deactivateSearchOrFilter(null);

		// selected, then scrolled to
		WDAPITable.tableSelectPlus(table, new int[] { 2 });
		assertEquals(2, WDAPITable.tableSelect(table).getInt());
		assertEquals(1, WDAPITable.tableSelectOccurrence(table).getInt());
		// a column changed without a row number: its cell in the current row (the row selected)
		WDAPITable.tableModifie(table.COL_Ville, "Nancy");
		assertEquals("Nancy/342000", ligne(table, 2));
		// drawn: the row selected over the selection colour, where its second column's background is not drawn, its
		// text, the first column's too, in the selection's text colour (white)
		idle();
		image = dessiner(table.getCompPrincipal());
		int selection = liste.getTop() + liste.getChildAt(1).getTop() + 2;
		assertEquals(0xFF000080, image.getPixel(x - 20, selection));
		assertEquals(0xFF000080, image.getPixel(x + 50, selection));
		assertTrue(montre(dessiner(((WDAbstractZRRenderer.AbstractRepetitionView) liste.getChildAt(1)).getItemView().getChildAt(0)), 0xFFFFFFFF));
		for (int i = 0; i < 40; i++)
			WDAPITable.tableAjouteLigne(table, new Object[] { "Ville " + i, i });
		idle();
		WDAPITable.tablePosition(table, 30);
		idle();
		assertEquals(30, WDAPITable.tablePosition(table).getInt());
		assertEquals(List.of("Ville 25", "25"), textes(liste.getChildAt(0)));
		// fast scroll on the cities' initials: a touch wakes the index at the list's right; its top touched, the list is back at the first row
		int indexX = liste.getWidth() - DisplayUtils.PX_20DP, indexY = DisplayUtils.PX_10DP + 1;
		toucher(liste, indexX, indexY);
		idle();
		toucher(liste, indexX, indexY);
		idle();
		assertEquals(1, WDAPITable.tablePosition(table).getInt());
		// sorted on the numeric column: by number, the values given as text too ("9000" after 39, "230000" after 50000)
		WDAPITable.tableModifie(table.COL_Habitants, "9000", 1);
		WDAPITable.tableModifie(table.COL_Habitants, "230000", 3);
		assertTrue(WDAPITable.tableTrie(table, new String[] { "+COL_Habitants" }).getBoolean());
		assertEquals("Lyon/9000", ligne(table, 41));
		assertEquals("Lille/230000", ligne(table, 43));

		// the harmless mistake: a row past the end is refused, the rows stay
		try
		{
			WDAPITable.tableSupprime(table, 99);
			fail();
		}
		catch (WDException e)
		{
			assertEquals(44, WDAPITable.tableOccurrence(table).getInt());
		}

		// a touch on a cell edits it; the edited row, asked for the focus, hands it to that cell
		toucher(liste, 10, 10);
		assertSame(table.COL_Ville.getChamp(), table.getEditor().getEditedChamp());
		ViewGroup ligne = ((WDAbstractZRRenderer.AbstractRepetitionView) liste.getChildAt(0)).getItemView();
		assertTrue(ligne.requestFocus());
		assertTrue(ligne.findFocus() instanceof EditText);

		// widened by its code, the table gives the width added to its column anchored in width, and its rows show it
		table.setTailleChamp(400, 300, 0);
		assertEquals(180, table.COL_Habitants.getWidth());
		idle();
		assertEquals(180, ((WDAbstractZRRenderer.AbstractRepetitionView) liste.getChildAt(1)).getItemView().getChildAt(1).getWidth());

		// the column's font (size, name, italic, underline, strike-through), kept by its control, reads back; its label by the property's identifier (an indirection)
		table.COL_Ville.setPoliceTaille(12);
		table.COL_Ville.setPoliceNom("serif");
		assertEquals(12, table.COL_Ville.getPoliceTaille().getInt());
		assertEquals("serif", table.COL_Ville.getPoliceNom().getString());
		table.COL_Ville.setPoliceItalique(true);
		table.COL_Ville.setPoliceSoulignee(true);
		table.COL_Ville.setPoliceBarree(true);
		assertTrue(table.COL_Ville.getPoliceItalique().getBoolean() && table.COL_Ville.getPoliceSoulignee().getBoolean() && table.COL_Ville.getPoliceBarree().getBoolean());
		// its background colour, kept by the column, reads back
		assertEquals(0xE0E0E0, table.COL_Habitants.getCouleurFond().getInt());
		table.COL_Habitants.setProp(EWDPropriete.PROP_LIBELLE, "Population");
		assertEquals("Population", table.COL_Habitants.getProp(EWDPropriete.PROP_LIBELLE).getString());
		assertEquals("Population", ((TextView) entete.getChildAt(1)).getText().toString());
	}
}
