package fr.pcsoft.wdjava.ui.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPILecteurPDF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.pdf.PdfView;
import fr.pcsoft.wdjava.ui.champs.pdf.WDChampLecteurPDF;

/**
 * A PDF reader on a window. The PDF engine is native and only a stand-in is built: the reader is shown, a
 * file that is missing is refused, and a file that is there is refused too, by the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfReaderTest extends AppTestBase
{
	public static class FEN_Pdf extends WDFenetre
	{
		final WDChampLecteurPDF PDF_Doc = new WDChampLecteurPDF();

		public FEN_Pdf()
		{
			super("FEN_Pdf");
		}

		@Override
		protected void initialiserChamps()
		{
			PDF_Doc.setName("PDF_Doc");
			ajouterChamp(PDF_Doc);
		}
	}

	@Test
	public void theReaderIsShownAndOpeningGoesToTheEngine() throws Exception
	{
		RunExample.start();
		FEN_Pdf fen = ouvrir(new FEN_Pdf());

		PdfView vue = fen.PDF_Doc.getView();
		assertNotNull("the reader is shown", vue.getParent());
		assertSame(vue, fen.PDF_Doc.getCompPrincipal());

		// a file that is not there is refused before the engine is asked
		File absent = new File(RuntimeEnvironment.getApplication().getFilesDir(), "absent.pdf");
		assertFalse(WDAPILecteurPDF.lecteurPDFOuvre(fen.PDF_Doc, new WDChaine(absent.getPath())).getBoolean());

		// a file that is there goes to the PDF engine, which is a stand-in: nothing opens
		File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.pdf");
		try(FileOutputStream out = new FileOutputStream(doc))
		{
			out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		}
		assertFalse(WDAPILecteurPDF.lecteurPDFOuvre(fen.PDF_Doc, new WDChaine(doc.getPath())).getBoolean());
		assertEquals(0, fen.PDF_Doc.getProp(EWDPropriete.PROP_NOMBREPAGES).getInt());
		assertFalse(WDAPILecteurPDF.lecteurPDFRecherchePremier(fen.PDF_Doc, "texte").getBoolean());
		assertEquals(0, WDAPILecteurPDF.lecteurPDFSurligne(fen.PDF_Doc, "texte").getInt());
		WDAPILecteurPDF.lecteurPDFTournePage(fen.PDF_Doc, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		dessiner(vue);
	}
}
