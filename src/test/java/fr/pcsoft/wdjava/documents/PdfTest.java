package fr.pcsoft.wdjava.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIPDF;
import fr.pcsoft.wdjava.api.WDAPIPrint;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.pdf.WDPDFDocumentWL;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

/**
 * The PDF functions, called as a window's code calls them, on PDF files made by the print functions. The PDF engine is
 * the product's native one, a stand-in here: each function reports the engine's refusal and gives its failure value.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfTest extends AppTestBase
{
	@Test
	public void pdfFunctionsReportTheEnginesRefusalAndGiveTheirFailureValue() throws Exception
	{
		RunExample.start();
		for(String nom : new String[] { "a.pdf", "b.pdf" })
		{
			WDAPIPrint.iDestination(2, nom);
			WDAPIPrint.iImprime("Document " + nom);
			WDAPIPrint.iFinImprime();
		}
		assertTrue(FileLocator.getFile("a.pdf").isFile());

		assertEquals(-1, WDAPIPDF.pdfNombreDePages("a.pdf").getInt());
		WDPDFDocumentWL doc = (WDPDFDocumentWL) WDAPIPDF.pdfOuvre(new WDChaine("a.pdf"));
		assertEquals(0, doc.getIdentifiantJNI());
		assertFalse(WDAPIPDF.pdfSauve(doc, "copie.pdf").getBoolean());
		assertFalse(WDAPIPDF.pdfFusionne("fusion.pdf", new WDChaine("a.pdf"), new WDChaine("b.pdf")).getBoolean());
		assertEquals("", WDAPIPDF.pdfVersTexte("a.pdf").getString());
		assertFalse(FileLocator.getFile("fusion.pdf").exists());

		// extracting a page gives an empty image, the error names the document (one that does not exist too)
		WDImage page = (WDImage) WDAPIPDF.pdfExtraitPage("a.pdf", 1);
		assertNull(page.getBitmap());
		assertEquals("a.pdf", ErreurHandler.getInstance().getDerniereErreur());
		WDAPIPDF.pdfExtraitPage("absent.pdf", 1);
		assertEquals("absent.pdf", ErreurHandler.getInstance().getDerniereErreur());
	}
}
