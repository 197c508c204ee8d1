package fr.pcsoft.wdjava.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIEtat;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.etat.WDBlocEtat;
import fr.pcsoft.wdjava.etat.WDChampEtat;
import fr.pcsoft.wdjava.etat.WDEtat;

/**
 * Reports, as a generated app's code prints them: the report is prepared in Java (its blocks and fields made,
 * its parameters given), then laid out by the product's native report engine, a stand-in here that refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppTestBase
{
	/** A report as the generated code gives it: a body block holding a field. */
	static class ETAT_Clients extends WDEtat
	{
		int preparations = 0;
		boolean courantPendantPreparation = false;
		WDObjet rupture = new WDChaine("rupture");

		ETAT_Clients()
		{
			setNom("ETAT_Clients");
		}

		@Override
		protected int getIdWDE()
		{
			return 0;
		}

		@Override
		protected boolean isAvecBorneMin()
		{
			return true;
		}

		@Override
		protected void creerBlocs()
		{
			preparations++;
			courantPendantPreparation = WDAppelContexte.getContexte().getEtatCourant() == this;
			WDBlocEtat corps = new WDBlocEtat()
			{
				@Override
				public long getQUID()
				{
					return 101;
				}

				@Override
				protected WDObjet trtRupture()
				{
					return rupture;
				}
			};
			corps.setName("CORPS");
			ajouter("CORPS", corps);
			WDChampEtat nom = new WDChampEtat();
			nom.setName("RUB_Nom");
			corps.ajouter("RUB_Nom", nom);
		}
	}

	@Test
	public void aReportIsPreparedThenHandedToTheEngineWhichRefuses()
	{
		RunExample.start();
		ETAT_Clients etat = new ETAT_Clients();

		// the query's parameters prepare the report, which stays prepared for its print
		WDAPIEtat.iInitRequeteEtat(etat, new WDChaine("Paris"));
		assertEquals(1, etat.preparations);
		assertTrue(etat.courantPendantPreparation);
		assertTrue(ErreurHandler.getInstance().getDerniereErreur().contains("native engine"));
		assertEquals("RUB_Nom", etat.getFils("RUB_Nom").getName());
		// the engine runs an element's code by its identifier: the block's break code (5 << 16 | 17)
		assertSame(etat.rupture, etat.executerTraitement(101, (5 << 16) | 17, null, 0));

		assertNull(WDAPIEtat.iImprimeEtat(etat, new WDEntier4(1), new WDChaine("Paris")));
		assertEquals(1, etat.preparations);
		assertTrue(ErreurHandler.getInstance().getDerniereErreur().contains("native engine"));
		// printing over, the report is released: the next print prepares it again
		assertFalse(etat.isPrinting());
		assertNull(etat.getConteneurManager());
		WDAPIEtat.iImprimeEtat(etat);
		assertEquals(2, etat.preparations);

		// a sequence prints its reports in turn, once
		ETAT_Clients autre = new ETAT_Clients();
		WDAPIEtat.iEnchainementAjoute(etat);
		WDAPIEtat.iEnchainementAjoute(autre, new WDEntier4(2));
		WDAPIEtat.iEnchainementImprime();
		WDAPIEtat.iEnchainementImprime();
		assertEquals(3, etat.preparations);
		assertEquals(1, autre.preparations);

		// a mistake the code checks: a control that is not a report
		try
		{
			WDAPIEtat.iImprimeEtat(new WDChaine("LIB_Message"));
			fail();
		}
		catch(WDException e)
		{
			assertNotNull(e.getMessage());
		}
	}
}
