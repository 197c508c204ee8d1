package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIUri;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.uri.WDUri;

/**
 * URIs: their parts, and their resource read into memory or copied to a file, as a window's code does it.
 */
@RunWith(RobolectricTestRunner.class)
public class UriTest extends AppTestBase
{
	/** The window's end-of-copy procedure. */
	public static class Fin implements Callbackable, CallbackProvider
	{
		final List<WDObjet[]> appels = new ArrayList<WDObjet[]>();

		public WDObjet fin(WDObjet ok, WDObjet contenu)
		{
			appels.add(new WDObjet[] { ok, contenu });
			return null;
		}

		@Override
		public WDCallback getCallback(int nbParametres)
		{
			return new WDCallback("fin", ClassLocator.findMethod(getClass(), "fin", nbParametres), this);
		}
	}

	private static WDObjet[] attendre(Fin fin) throws InterruptedException
	{
		for(int i = 0; i < 300 && fin.appels.isEmpty(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, fin.appels.size());
		return fin.appels.remove(0);
	}

	@Test
	public void uriGivesItsParts()
	{
		RunExample.start();
		WDUri uri = new WDUri(Uri.parse("https://anne:secret@example.com:8080/dossier/page.html?q=1#haut"));
		assertEquals("https", uri.getProp(EWDPropriete.PROP_SCHEMA).getString());
		assertEquals("anne:secret@example.com:8080", uri.getProp(EWDPropriete.PROP_AUTORITE).getString());
		assertEquals("example.com", uri.getProp(EWDPropriete.PROP_HOTE).getString());
		assertEquals("anne", uri.getProp(EWDPropriete.PROP_UTILISATEUR).getString());
		assertEquals("secret", uri.getProp(EWDPropriete.PROP_MOTDEPASSEUTILISATEUR).getString());
		assertEquals(8080, uri.getProp(EWDPropriete.PROP_PORT).getInt());
		assertEquals("/dossier/page.html", uri.getProp(EWDPropriete.PROP_CHEMIN).getString());
		assertEquals("q=1", uri.getProp(EWDPropriete.PROP_REQUETE).getString());
		assertEquals("haut", uri.getProp(EWDPropriete.PROP_FRAGMENT).getString());

		// the parts are read-only; the whole value is not
		assertThrows(WDException.class, () -> uri.setProp(EWDPropriete.PROP_HOTE, new WDChaine("autre.org")));
		uri.setProp(EWDPropriete.PROP_VALEUR, new WDChaine("mailto:b%C3%A9a@ici.fr"));
		assertEquals("mailto", uri.getProp(EWDPropriete.PROP_SCHEMA).getString());
		assertEquals("mailto:béa@ici.fr", uri.getProp(EWDPropriete.PROP_VALEUR).getString());
		assertEquals(-1, new WDUri(Uri.parse("http://sans.port/")).getProp(EWDPropriete.PROP_PORT).getInt());
	}

	@Test
	public void uriResourceIsReadIntoABufferOrCopiedToAFile() throws Exception
	{
		RunExample.start();
		File source = new File(ApplicationManager.getInstance().getFilesDirectory(), "source.txt");
		Files.write(source.toPath(), "contenu de la ressource".getBytes(StandardCharsets.UTF_8));
		WDUri uri = new WDUri(Uri.fromFile(source));

		Fin fin = new Fin();
		WDAPIUri.uriVersBuffer(uri, fin);
		WDObjet[] r = attendre(fin);
		assertTrue(r[0].getBoolean());
		assertEquals("contenu de la ressource", new String(((WDBuffer) r[1]).getDonneeBinaire(), StandardCharsets.UTF_8));

		// the text of an URI does as well as an URI; a relative file is in the app's files
		WDAPIUri.uriVersFichier(new WDChaine(Uri.fromFile(source).toString()), "copie.txt", fin);
		r = attendre(fin);
		assertTrue(r[0].getBoolean());
		File copie = new File(ApplicationManager.getInstance().getFilesDirectory(), "copie.txt");
		assertEquals(copie.getPath(), r[1].getString());
		assertEquals("contenu de la ressource", new String(Files.readAllBytes(copie.toPath()), StandardCharsets.UTF_8));

		// a resource that is not there: the procedure is told so
		WDAPIUri.uriVersBuffer(new WDUri(Uri.fromFile(new File(source.getParent(), "absent.txt"))), fin);
		r = attendre(fin);
		assertFalse(r[0].getBoolean());
		assertTrue(r[1].getString().contains("absent.txt"));
	}
}
