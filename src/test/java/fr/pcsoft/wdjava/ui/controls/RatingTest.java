package fr.pcsoft.wdjava.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.rating.WDChampRating;

/**
 * Rating controls on a window: the user's touch sets the note, whole or by halves.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest extends AppTestBase
{
	public static class FEN_Avis extends WDFenetre
	{
		final List<String> evenements = new ArrayList<String>();

		final WDChampRating NOTE_Film = new WDChampRating()
		{
			@Override
			protected WDObjet executerTraitement(int num)
			{
				if(num == 17)
					evenements.add("note:" + getValeur().getString());
				return super.executerTraitement(num);
			}
		};
		final WDChampRating NOTE_Son = new WDChampRating();

		public FEN_Avis()
		{
			super("FEN_Avis");
		}

		@Override
		protected void initialiserChamps()
		{
			ajouterChamp(NOTE_Film);
			ajouterChamp(NOTE_Son);
			NOTE_Film.setParamRating(5, 0);
			NOTE_Film.setTailleChamp(250, 50, 0);
			NOTE_Film.setValeurInitiale(3);
			NOTE_Son.setParamRating(4, 1);
			NOTE_Son.setTailleChamp(200, 50, 0);
		}
	}

	@Test
	public void theUserTouchesAStarAndTheNoteIsWholeOrByHalves()
	{
		RunExample.start();
		FEN_Avis fen = ouvrir(new FEN_Avis());
		View etoiles = fen.NOTE_Film.getCompPrincipal();
		assertTrue(etoiles.isShown());
		assertEquals(250, etoiles.getWidth());
		// the initial note is shown once the window is
		assertEquals(3, fen.NOTE_Film.getValeur().getInt());

		// 190 px of 5 stars of 50 px: within the 4th star, counted whole
		toucher(etoiles, 190, 10);
		assertTrue(fen.NOTE_Film.getValeur() instanceof WDEntier4);
		assertEquals(4, fen.NOTE_Film.getValeur().getInt());
		assertEquals(List.of("note:4"), fen.evenements);

		// by halves: 115 px of 4 stars of 50 px is 2.3, counted 2.5
		toucher(fen.NOTE_Son.getCompPrincipal(), 115, 10);
		assertTrue(fen.NOTE_Son.getValeur() instanceof WDReel);
		assertEquals(2.5, fen.NOTE_Son.getValeur().getDouble(), 0);

		// set by code: bounded to the stars, no modification code
		fen.NOTE_Film.setValeur(9);
		assertEquals(5, fen.NOTE_Film.getValeur().getInt());
		assertEquals(5, fen.NOTE_Film.getBorneMax().getInt());
		assertEquals(1, fen.evenements.size());
	}

	@Test
	public void aGreyedRatingIgnoresTouchesAndItsInitialValueIsFixedOnceShown() throws Exception
	{
		RunExample.start();
		FEN_Avis fen = ouvrir(new FEN_Avis());
		fen.NOTE_Film.setEtat(4);
		toucher(fen.NOTE_Film.getCompPrincipal(), 20, 10);
		assertEquals(3, fen.NOTE_Film.getValeur().getInt());

		oublierDerniereErreur();
		fen.NOTE_Film.setValeurInitiale(1);
		// the error is shown and the code goes on
		assertEquals(true, ErreurHandler.getInstance().getDerniereErreur() != null);
		fen.NOTE_Film.raz(false);
		assertEquals(1, fen.NOTE_Film.getValeur().getInt());
	}
}
