package fr.pcsoft.wdjava.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

/**
 * HF data files through HFRecord: files declared by the analysis that the HF context (which the program creates)
 * loads, opened on the engine (native, a stand-in here that keeps the records in memory), records added, read
 * (first, next, last, by a search), modified, deleted, counted and browsed (FOR EACH).
 */
@RunWith(RobolectricTestRunner.class)
public class HFRecordTest extends AppTestBase
{
	@Test
	public void declareAddReadModifyDeleteAndBrowse() throws Exception
	{
		RunExample.start();
		WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
		// the analysis of the example's assets declares two files
		contexte.loadFile("analyse.xml", "");
		HFRecord client = contexte.findElement("CLIENT");
		assertEquals("commande", contexte.findElement("Commande").getName());
		assertEquals(2, client.getNbRubrique().getInt());
		assertEquals(1, client.getNbRubriqueCle().getInt());

		client.getHF();
		assertTrue(client.isEtatOuvert());
		HFColumn nom = client.getField("nom"), age = client.getField("AGE");
		for (String[] enregistrement : new String[][] { { "Ana", "30" }, { "Bea", "25" }, { "Carl", "41" } })
		{
			client.getElement("NOM").setValeur(new WDChaine(enregistrement[0]));
			age.setValeur(new WDChaine(enregistrement[1]));
			assertTrue(client.lireValeurs(0));
		}
		assertEquals(3L, client.getRecordCount());

		// first, next, last; reading past the end is no error: nothing is found and the record stays
		assertTrue(client.loadRecord(nom, true, true, 0L));
		assertEquals("Ana", nom.getString());
		assertTrue(client.fetchRows(nom, true, true, 1, 0));
		assertEquals("Bea", nom.getString());
		assertTrue(client.loadRecord(nom, false, true, 0L));
		assertEquals("Carl", nom.getString());
		assertFalse(client.fetchRows(nom, true, true, 1, 0));
		assertEquals("Carl", nom.getString());

		// a search on an item, then the record found is modified
		assertTrue(client.writeRecord(nom, new WDChaine("Ana"), true, false, 0));
		assertEquals("30", age.getString());
		age.setValeur(new WDChaine("31"));
		assertTrue(client.applyValues(0, 0));
		assertFalse(client.writeRecord(nom, new WDChaine("Dora"), true, false, 0));

		// Bea is deleted; a record number that the file does not hold is an error, kept as the HF error
		assertTrue(client.writeRecord(nom, new WDChaine("Bea"), true, false, 0));
		assertTrue(client.positionRow(0, 0));
		assertEquals(2L, client.getRecordCount());
		assertEquals(null, contexte.getSession());
		assertFalse(client.positionRow(9, 0));
		assertEquals(-1, contexte.getSession().getCode());

		// FOR EACH goes through the records that stay, as they were modified
		List<String> vus = new ArrayList<String>();
		IWDParcours parcours = client.openCursor(true);
		while (parcours.testParcours())
			vus.add(nom.getString() + " " + age.getString());
		assertEquals("[Ana 31, Carl 41]", vus.toString());

		// a filter on an item of the open file is asked of the engine, which refuses it here: no filter is set
		assertEquals(null, client.resolveRelation(nom, new WDChaine("Ana"), new WDChaine("Carl"), ""));

		// an item the file does not have is an error
		assertThrows(WDException.class, () -> client.getRubriqueSansCasseNiAccent("prenom"));
	}
}
