package fr.pcsoft.wdjava.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIListe;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.champs.combo.WDComboFichierEnMemoire;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A combo filled from a data file loaded in memory: an item a record of the file it browses, showing the item it is
 * bound to; the item the user picks puts the file on its record.
 */
@RunWith(RobolectricTestRunner.class)
public class ComboFileTest extends AppTestBase
{
	public static class FEN_Clients extends WDFenetre
	{
		final WDComboFichierEnMemoire COMBO_Client = new WDComboFichierEnMemoire();

		public FEN_Clients()
		{
			super("FEN_Clients");
		}

		@Override
		protected void initialiserChamps()
		{
			COMBO_Client.setName("COMBO_Client");
			COMBO_Client.setFichierParcouru("client");
			COMBO_Client.setLiaisonFichier("", "nom");
			ajouterChamp(COMBO_Client);
		}
	}

	@Test
	public void itemsAreTheRecordsAndTheChoicePositionsTheFile()
	{
		RunExample.start();
		WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
		contexte.loadFile("analyse.xml", "");
		HFRecord client = contexte.findElement("client");
		client.getHF();
		for (String[] enregistrement : new String[][] { { "Ana", "30" }, { "Bea", "25" }, { "Carl", "41" } })
		{
			client.getField("nom").setValeur(new WDChaine(enregistrement[0]));
			client.getField("age").setValeur(new WDChaine(enregistrement[1]));
			client.lireValeurs(0);
		}

		FEN_Clients fen = ouvrir(new FEN_Clients());
		WDComboFichierEnMemoire combo = fen.COMBO_Client;
		assertEquals(3, WDAPIListe.listeOccurrence(combo).getInt());

		// the user opens the list and picks the second record: the file is on it
		WDAPIListe.comboOuvre(combo);
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView liste = ComboTest.findList(popup.getContentView());
		liste.performItemClick(liste.getAdapter().getView(1, null, liste), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bea", combo.getString());
		assertEquals("Bea", client.getField("nom").getString());
		assertEquals("25", client.getField("age").getString());

		// an item past the end is refused, and the file stays on its record
		assertFalse(WDAPIListe.listeSelectPlus(combo, 9).getBoolean());
		assertEquals("Bea", client.getField("nom").getString());
	}
}
