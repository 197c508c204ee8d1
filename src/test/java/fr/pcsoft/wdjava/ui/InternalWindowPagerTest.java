package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.example.demo.FI_Client;
import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDChampFenetreInterneFichier;

/**
 * An internal-window pager over a data file: a page a record, each the internal window loaded on its record; the page
 * shown is that of the file's current record, and a page turned makes its record the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalWindowPagerTest extends AppTestBase
{
	/** The pager control as a window declares it: its internal window and its file, then its code. */
	static class ChampClients extends WDChampFenetreInterneFichier
	{
		int pagesAffichees = 0;

		ChampClients()
		{
			setName("FI_Clients");
			setFenetreInterne("FI_Client", null);
			setSourceRemplissage("client", "nom", true);
		}

		@Override
		protected WDObjet executerTraitement(int num)
		{
			if (num == 33)
				pagesAffichees++;
			return super.executerTraitement(num);
		}

		FI_Client pageAffichee()
		{
			shadowOf(Looper.getMainLooper()).idle();
			return (FI_Client) modeleDonnees.getPageCourante().getContenu();
		}
	}

	public static class FEN_Clients extends WDFenetre
	{
		final ChampClients FI_Clients = new ChampClients();

		public FEN_Clients()
		{
			super("FEN_Clients");
		}

		@Override
		protected void initialiserChamps()
		{
			ajouterChamp(FI_Clients);
		}
	}

	@Test
	public void pagesFollowTheRecordsOfTheFile()
	{
		RunExample.start();
		WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
		contexte.loadFile("analyse.xml", "");
		HFRecord client = contexte.findElement("client");
		client.getHF();
		HFColumn nom = client.getField("nom");
		for (String n : new String[] { "Ana", "Bea", "Carl", "Dora" })
		{
			nom.setValeur(new WDChaine(n));
			client.lireValeurs(0);
		}

		FEN_Clients fen = ouvrir(new FEN_Clients());
		ChampClients champ = fen.FI_Clients;
		ViewPager pager = (ViewPager) champ.getCompPrincipal();

		// the first record's page is shown, with its neighbour loaded; the file is on that record
		FI_Client page = champ.pageAffichee();
		assertEquals("Ana", page.LIB_Nom.getString());
		assertSame(pager, page.getCompConteneur().getParent());
		assertEquals("Ana", nom.getString());
		assertEquals(List.of("pcode 1144"), page.evenements);
		assertEquals(2, champ.getNbFenetreInterne());
		assertEquals(1, champ.pagesAffichees);

		// a page turned: the next record becomes current, and the page after it is loaded
		pager.setCurrentItem(1);
		page = champ.pageAffichee();
		assertEquals("Bea", page.LIB_Nom.getString());
		assertSame(pager, page.getCompConteneur().getParent());
		assertEquals("Bea", nom.getString());
		assertEquals(3, champ.getNbFenetreInterne());

		// straight to the last record: its page and the one before it are loaded
		champ.setPositionFenetreInterne(3, true, false);
		assertEquals("Dora", champ.pageAffichee().LIB_Nom.getString());
		assertEquals("Dora", nom.getString());
		assertEquals(2, champ.getNbFenetreInterne());
		pager.setCurrentItem(0);
		assertEquals("Carl", champ.pageAffichee().LIB_Nom.getString());
		assertEquals("Carl", nom.getString());
		assertEquals(3, champ.getNbFenetreInterne());

		// the internal window can't change once the window is shown: an error, the pages stay
		assertThrows(WDException.class, () -> champ.setFenetreInterne("FI_Adresse", null));
		assertEquals("Carl", champ.pageAffichee().LIB_Nom.getString());
	}
}
