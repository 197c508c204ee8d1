package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIDivers_Commun;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * A vertical layout of two cells in a window: the cells are stacked at their heights and the layout takes the height
 * of its content; a cell whose controls are hidden gives its room back; a control anchored in its cell follows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest extends AppTestBase
{
	public static class FEN_Disposition extends WDFenetre
	{
		final WDChampImage IMG_Haut = new WDChampImage();
		final WDChampImage IMG_Bas = new WDChampImage();

		// anchored in height, with a blue frame
		final WDLibelle LIB_Note = new WDLibelle("LIB_Note", "note");

		{
			IMG_Haut.setName("IMG_Haut");
			IMG_Bas.setName("IMG_Bas");
			IMG_Bas.setTailleChamp(300, 20, 0);
			LIB_Note.setTailleChamp(300, 60, 0);
			LIB_Note.setAncrageInitial(8, 1000, 1000, 1000, 1000, 0);
			LIB_Note.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0, 0, 0xFF0000, 0, 0));
		}

		final WDCellule CELL_Haut = new WDCellule()
		{
			{
				setTailleInitiale(300, 40);
				ajouterChamp(IMG_Haut);
			}
		};
		final WDCellule CELL_Bas = new WDCellule()
		{
			{
				setTailleInitiale(300, 60);
				ajouterChamp(IMG_Bas);
				ajouterChamp(LIB_Note);
			}
		};
		// vertical, cells from the top, fitted to the content, no margin, shrinking with it
		final WDChampDisposition DISP_Fiche = new WDChampDisposition()
		{
			{
				setParamDisposition(1, 0, 3, 0, true);
				ajouterCellule(CELL_Haut);
				ajouterCellule(CELL_Bas);
			}
		};

		public FEN_Disposition()
		{
			super("FEN_Disposition");
		}

		@Override
		protected void initialiserChamps()
		{
			DISP_Fiche.setName("DISP_Fiche");
			ajouterChamp(DISP_Fiche);
			DISP_Fiche.setTailleChamp(300, 10, 0);
		}
	}

	@Test
	public void cellsAreStackedAndTheLayoutFitsItsContent()
	{
		RunExample.start();
		FEN_Disposition fen = ouvrir(new FEN_Disposition());

		ViewGroup vue = (ViewGroup)fen.DISP_Fiche.getCompConteneur();
		assertTrue(vue.isShown());
		assertEquals(2, vue.getChildCount());
		assertSame(fen.CELL_Haut.getCellView(), vue.getChildAt(0));
		assertEquals(100, fen.DISP_Fiche._getHauteur());
		assertEquals(0, fen.CELL_Haut.getCellView().getTop());
		assertEquals(40, fen.CELL_Bas.getCellView().getTop());
		assertSame(fen.CELL_Bas, fen.DISP_Fiche.get(2));
		assertTrue(WDAPIDivers_Commun.champExiste("FEN_Disposition.DISP_Fiche.IMG_Bas").getBoolean());

		// a cell whose controls are all hidden hides, and gives its height back
		fen.IMG_Haut.setVisible(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, fen.CELL_Haut.getCellView().getVisibility());
		assertEquals(60, fen.DISP_Fiche._getHauteur());

		// a cell made taller by code: its control anchored in height follows it, and shows its frame
		fen.CELL_Bas.setHauteur(90);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, fen.LIB_Note.getVue().getHeight());
		// it stands at its own place in the cell, not under the image, so it fills the cell
		assertEquals(0, fen.LIB_Note.getCompConteneur().getY(), 0);
		assertTrue(montre(dessiner(fen.LIB_Note.getVue()), 0xFF0000FF));

		// there is no third cell, nor a cell 0 (cells count from 1)
		for(int n : new int[] {3, 0})
		{
			try
			{
				fen.DISP_Fiche.get(n);
				fail("no cell " + n);
			}
			catch(WDException e)
			{
			}
		}
	}
}
