package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.net.http.WDHTTPRequete;
import fr.pcsoft.wdjava.net.http.WDVariableHTTP;

/**
 * An HTTP request's headers given and read by name, as a window's code does, held by the native engine's stand-in
 * (which would send the request); the HTTP.IgnoreErreur variable without the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpVariableTest extends AppTestBase
{
	@Test
	public void requestHeadersByNameAndIgnoreErreur()
	{
		RunExample.start();
		WDHTTPRequete requete = new WDHTTPRequete();
		AbstractWDCollection entetes = (AbstractWDCollection) requete.getProp(EWDPropriete.PROP_ENTETE);
		entetes.getElement("Content-Type").setValeur("text/plain");
		entetes.getElement("X-Trace").setValeur("42");
		entetes.getElement("Content-Type").setValeur("application/json");

		AbstractWDCollection relues = (AbstractWDCollection) requete.getProp(EWDPropriete.PROP_ENTETE);
		assertEquals(2, relues.size2());
		assertEquals("application/json", relues.getElement("Content-Type").getString());
		assertEquals("42", relues.get(2).getString());
		assertTrue(relues.getElement("X-Trace").getProp(EWDPropriete.PROP_EXISTE).getBoolean());
		assertFalse(relues.getElement("Accept").getProp(EWDPropriete.PROP_EXISTE).getBoolean());
		try
		{
			relues.addElement(new WDChaine("Accept: */*"));
			fail("headers are given by name");
		}
		catch(WDException expected)
		{
		}

		assertEquals(0, WDVariableHTTP.getIgnoreErreur().getInt());
		assertSame(WDVariableHTTP.getIgnoreErreur(), WDVariableHTTP.getIgnoreErreur());
	}
}
