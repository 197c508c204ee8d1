package fr.pcsoft.wdjava.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIJeton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * Assisted input of an edit control: the text typed proposes the suggestions that hold it; a token edit proposes
 * none of its tokens, and the suggestion chosen becomes a token.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistedInputTest extends AppTestBase
{
	public static class FEN_Villes extends WDFenetre
	{
		final WDChampSaisieSimple SAI_Villes = new WDChampSaisieSimple();

		public FEN_Villes()
		{
			super("FEN_Villes");
		}

		@Override
		protected void initialiserChamps()
		{
			SAI_Villes.setName("SAI_Villes");
			SAI_Villes.setSaisieJetons(true);
			SAI_Villes.setSaisieAssistee(2, null, "Paris", "Pau", "Lyon", "Saint-Étienne");
			ajouterChamp(SAI_Villes);
		}
	}

	/** The suggestions that the adapter shows once the filter of the typed text (run on its own thread) is done. */
	private static List<String> suggestions(AutoCompleteTextView vue, String texte) throws InterruptedException
	{
		List<String> avant = elements(vue.getAdapter());
		vue.setText(texte);
		for(int i = 0; i < 100 && elements(vue.getAdapter()).equals(avant); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return elements(vue.getAdapter());
	}

	private static List<String> elements(ListAdapter adapter)
	{
		List<String> liste = new ArrayList<String>();
		for(int j = 0; j < adapter.getCount(); j++)
			liste.add((String)adapter.getItem(j));
		return liste;
	}

	@Test
	public void theTypedTextProposesTheSuggestionsThatStartWithItButNotTheTokens() throws Exception
	{
		RunExample.start();
		FEN_Villes fen = ouvrir(new FEN_Villes());
		AutoCompleteTextView vue = (AutoCompleteTextView)fen.SAI_Villes.getCompPrincipal();
		assertTrue(vue.isShown());

		assertEquals(List.of("Paris", "Pau"), suggestions(vue, "pa"));
		// accents and case don't count
		assertEquals(List.of("Saint-Étienne"), suggestions(vue, "SAINT-É"));

		// a token already there is not proposed again; the suggestion chosen becomes a token
		WDAPIJeton.saisieAjouteJeton(fen.SAI_Villes, "Pau", null);
		assertEquals(List.of("Paris"), suggestions(vue, "pa"));
		vue.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		vue.setListSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		vue.performCompletion();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, WDAPIJeton.saisieOccurrenceJeton(fen.SAI_Villes).getInt());
		assertEquals("Paris", fen.SAI_Villes.getTagInputModel().getAt(1).getText());
		assertEquals("", vue.getText().toString());
	}
}
