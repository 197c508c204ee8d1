package fr.pcsoft.wdjava.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

/**
 * HF data files through HFRecord: files declared by the analysis that the HF context (which the program creates)
 * loads, values written into its record, the engine (native, a stand-in here) refusing to open it and the
 * refusal kept as the HF error.
 */
@RunWith(RobolectricTestRunner.class)
public class HFRecordTest extends AppTestBase
{
	@Test
	public void declareWriteAndOpenOnTheEngineStandIn() throws Exception
	{
		RunExample.start();
		WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
		// the analysis of the example's assets declares two files
		contexte.loadFile("analyse.xml", "");
		HFRecord client = contexte.findElement("CLIENT");
		assertEquals("commande", contexte.findElement("Commande").getName());
		assertEquals(2, client.getNbRubrique().getInt());
		assertEquals(1, client.getNbRubriqueCle().getInt());

		client.getField("NOM").setValeur(new WDChaine("Ana"));
		client.getField("age").setValeur(new WDChaine("30"));
		assertArrayEquals(new String[] { "Ana", "30" }, strings(client.getValeursRubriques()));

		// the engine is the stand-in: the file does not open, the error is kept, nothing is raised
		client.getHF();
		assertFalse(client.isEtatOuvert());
		assertEquals("HF engine not available", contexte.getSession().getMessage());
		assertEquals(0L, client.getRecordCount());
		// nor does its connection's provider: a browse ends at once
		assertFalse(client.openCursor(true).testParcours());

		// an item the file does not have is an error
		assertThrows(WDException.class, () -> client.getRubriqueSansCasseNiAccent("prenom"));
	}

	private static String[] strings(Object[] valeurs)
	{
		String[] s = new String[valeurs.length];
		for (int i = 0; i < s.length; i++)
			s[i] = String.valueOf(valeurs[i]);
		return s;
	}
}
