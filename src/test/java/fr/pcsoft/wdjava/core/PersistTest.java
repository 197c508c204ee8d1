package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIPersist;

@RunWith(RobolectricTestRunner.class)
public class PersistTest extends AppTestBase
{
	@Test
	public void savedParametersComeBackUntilRemoved()
	{
		RunExample.start();
		WDAPIPersist.sauveParametre("user", "Anne");
		WDAPIPersist.sauveParametre("count", "12\u0000garbage");
		WDAPIPersist.sauveParametre("", "no key: ignored");
		assertEquals("Anne", WDAPIPersist.chargeParametre("user").getString());
		assertEquals("12", WDAPIPersist.chargeParametre("count", "0").getString());
		assertEquals("none", WDAPIPersist.chargeParametre("missing", "none").getString());
		assertEquals("dflt", WDAPIPersist.chargeParametre("", "dflt").getString());

		assertTrue(WDAPIPersist.supprimeParametre("user").getBoolean());
		assertFalse(WDAPIPersist.supprimeParametre("user").getBoolean());
		assertEquals("", WDAPIPersist.chargeParametre("user").getString());

		WDAPIPersist.initParametre(0);
		assertEquals("12", WDAPIPersist.chargeParametre("count").getString());
		assertTrue(WDAPIPersist.supprimeParametre().getBoolean());
		assertEquals("gone", WDAPIPersist.chargeParametre("count", "gone").getString());
	}
}
