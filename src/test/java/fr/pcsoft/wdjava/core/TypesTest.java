package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDEntier1;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDUUID;
import fr.pcsoft.wdjava.core.types.WDUUID256;
import fr.pcsoft.wdjava.core.types.WDVariant;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauAssociatif;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.gpw.WDGPWUtilisateur;

@RunWith(RobolectricTestRunner.class)
public class TypesTest extends AppTestBase
{
	/** Job 1: variables of each type code, assigned from other types, converted and compared. */
	@Test
	public void allocateAssignConvertCompare()
	{
		assertNotNull(RunExample.start());
		int[] codes = { 6, 7, 8, 9, 12, 13, 14 };
		for (int code : codes)
		{
			WDObjet v = ObjectAllocator.allocate(code, new WDChaine("42"));
			assertEquals(code, v.getTypeVar());
			assertEquals("42", v.getString());
			assertTrue(v.opEgal(new WDEntier4(42)));
		}
		assertTrue(ObjectAllocator.allocateString("x").isVariableInterne());
		assertFalse(new WDChaine("x").isVariableInterne());
		assertEquals(3, ObjectAllocator.allocateBuffer(new byte[] { 1, 2, 3 }).getDonneeBinaire().length);
		assertEquals(30, ObjectAllocator.allocate(30).getTypeVar());
		WDObjet reel = ObjectAllocator.allocate(12, new WDChaine("1.5"));
		assertEquals(1.5, reel.getDouble(), 0.0);
		assertEquals("1.5", reel.getString());
		// a number and a numeric string are ordered as numbers, as they are compared
		assertFalse(new WDEntier4(10).opInf(new WDChaine("9")));
		assertTrue(new WDChaine("9").opInf(new WDEntier4(10)));
		assertTrue(new WDEntier1(9L).opInf(new WDEntier1(10L)));
		// the type names are hidden: every name gives the default string type
		assertEquals(WDChaine.getDefaultType(), DataConversions.getTypeCode("entier"));
		// a groupware user assigned from another takes its flags as well
		WDGPWUtilisateur superviseur = new WDGPWUtilisateur();
		superviseur.setProp(EWDPropriete.PROP_SUPERVISEUR, new WDBooleen(true));
		superviseur.setProp(EWDPropriete.PROP_ACTIVE, new WDBooleen(true));
		WDGPWUtilisateur copie = new WDGPWUtilisateur();
		copie.setValeur(superviseur);
		assertTrue(copie.getProp(EWDPropriete.PROP_SUPERVISEUR).getBoolean());
		assertTrue(copie.getProp(EWDPropriete.PROP_ACTIVE).getBoolean());
		try
		{
			ObjectAllocator.allocate(-5);
			fail("an unknown type code must raise an error");
		}
		catch (WDException e)
		{
			// expected
		}
	}

	/** A buffer takes the eight bytes of an 8-byte integer or of a real. */
	@Test
	public void eightByteValuesGiveTheirBytes()
	{
		byte[] octets = new WDEntier8(258L).getDonneeBinaire();
		assertEquals(8, octets.length);
		assertEquals(1, octets[1]);
		assertEquals(8, new WDBuffer(new WDReel(1.5)).getTaille());
	}

	/** Numerics are exact where reals are not; currency rounds to its decimals. */
	@Test
	public void numericIsExactCurrencyRounds()
	{
		WDNumerique n = new WDNumerique("0.1");
		WDNumerique somme = new WDNumerique(n.getBigDecimal().add(new WDNumerique("0.2").getBigDecimal()));
		assertTrue(somme.opEgal(new WDChaine("0.3")));
		assertFalse(new WDReel(0.1 + 0.2).opEgal(new WDReel(0.3)));
		assertEquals("1.234568", new WDMonetaire("1.2345675").getString());
		assertEquals("12.5", new WDMonetaire(new WDChaine("12.50")).getString());
		assertEquals("0", new WDNumerique("").getString());
	}

	/** Strings and buffers: bytes in their charset, buffers compared byte by byte. */
	@Test
	public void stringsAndBuffers()
	{
		assertNotNull(RunExample.start());
		WDChaineA latin = new WDChaineA("été", "ISO-8859-1");
		assertEquals(3, latin.getDonneeBinaire().length);
		WDChaineA relue = new WDChaineA("", "ISO-8859-1");
		relue.setValeur(latin.getDonneeBinaire());
		assertEquals("été", relue.getString());
		WDBuffer buffer = new WDBuffer(new byte[] { 1, 2, (byte) 0xFF });
		assertTrue(buffer.opEgal(new WDBuffer(new byte[] { 1, 2, (byte) 0xFF })));
		assertFalse(buffer.opEgal(new WDBuffer(new byte[] { 1, 2 })));
		assertEquals(4, new WDBuffer(new WDEntier4(7)).getTaille());
		assertEquals("9007199254740993", new WDChaineU(9007199254740993L).getString());
		assertTrue(WDChaine.compareBytes(new byte[] { (byte) 0x80 }, new byte[] { 1 }, false) > 0);
		assertTrue(WDChaine.compareBytes(new byte[] { (byte) 0x80 }, new byte[] { 1 }, true) < 0);
		// a string read from a stream gives back the bytes it was read from, even those no charset decodes
		byte[] lus = { 'a', (byte) 0xFF };
		assertArrayEquals(lus, new WDChaine(new ByteArrayInputStream(lus)).getDonneeBinaire());
	}

	/** UUIDs: random ones differ, keep their 16 or 32 bytes; a malformed text is refused. */
	@Test
	public void uuids()
	{
		assertNotNull(RunExample.start());
		WDUUID a = WDUUID.random();
		WDUUID b = WDUUID.random();
		assertFalse(a.opEgal(b));
		assertTrue(a.opEgal(new WDUUID(a.getUUID())));
		assertEquals(16, a.getDonneeBinaire().length);
		assertEquals(a.getUUID().getMostSignificantBits() >>> 56, a.getDonneeBinaire()[0] & 0xFF);
		WDUUID256 c = WDUUID256.generateRandom();
		assertEquals(32, c.getDonneeBinaire().length);
		assertEquals(64, c.getString().length());
		assertFalse(c.opEgal(WDUUID256.generateRandom()));
		try
		{
			new WDUUID("pas un uuid");
			fail("a malformed UUID must raise an error");
		}
		catch (WDException e)
		{
			// expected
		}
	}

	/** Variants: hold any value, copy simple values on assignment, grow members as a JSON document. */
	@Test
	public void variants()
	{
		assertNotNull(RunExample.start());
		WDEntier4 source = new WDEntier4(5);
		WDVariant v = new WDVariant(source);
		source.setValeur(6);
		assertEquals(5, v.getInt());
		assertEquals(8, v.getTypeVar());
		v.get("nom").setValeur("Dupont");
		v.get("boutons").get(2).get("code").setValeur(7);
		WDVariant copie = new WDVariant(v);
		v.get("nom").setValeur("Martin");
		assertEquals("Dupont", copie.get("nom").getString());
		assertEquals(7, copie.get("boutons").get(2).get("code").getInt());
		assertTrue(copie.get("boutons").get(1).isNull());
		assertTrue(new WDVariant(new WDChaine("5")).opEgal(new WDEntier4(5)));
		// a property that the variant does not answer is read on the value it holds
		assertEquals(3, new WDVariant(new WDTableauSimple(1, new int[] { 3 }, 0, 8)).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		try
		{
			v.get(0);
			fail("index 0 is below the first element");
		}
		catch (IndexOutOfBoundsException e)
		{
			// expected
		}
	}

	/** Arithmetic of the simple types: the type of the result follows the operands; ++ changes the variable. */
	@Test
	public void arithmetic()
	{
		assertNotNull(RunExample.start());
		WDObjet somme = new WDEntier4(2).opPlus(new WDEntier4(3));
		assertTrue(somme instanceof WDEntier4);
		assertEquals(5, somme.getInt());
		assertTrue(new WDEntier4(Integer.MAX_VALUE).opPlus(new WDEntier4(1)) instanceof WDEntier8);
		assertEquals("1.5", new WDEntier4(1).opPlus(new WDReel(0.5)).getString());
		assertEquals("1", new WDReel(1.5).opMoins(new WDReel(0.5)).getString());
		assertTrue(new WDEntier4(1).opPlus(new WDMonetaire("0.5")) instanceof WDMonetaire);
		assertEquals("abcd", new WDChaine("ab").opPlus("cd").getString());
		assertEquals("-2.5", new WDReel(2.5).opMoinsUnaire().getString());
		WDVariant v = new WDVariant(new WDEntier4(1));
		v.opInc();
		assertEquals(2, v.getInt());
		WDTableauAssociatif t = new WDTableauAssociatif(0, WDChaine.getDefaultType(), 8);
		t.get("a").setValeur(1);
		t.get("a").opDec();
		assertEquals(0, t.get("a").getInt());
	}

	/** Date-time and time parts read and set through their properties; an invalid part is refused. */
	@Test
	public void dateTimeProperties()
	{
		assertNotNull(RunExample.start());
		WDDateHeure dh = new WDDateHeure("20240229235959123");
		assertEquals(2024, dh.getProp(EWDPropriete.PROP_ANNEE).getInt());
		assertEquals(2, dh.getProp(EWDPropriete.PROP_MOIS).getInt());
		assertEquals(123, dh.getProp(EWDPropriete.PROP_MILLISECONDE).getInt());
		dh.setProp(EWDPropriete.PROP_JOUR, 1);
		assertEquals("20240201235959123", dh.getString());
		WDHeure h = new WDHeure("101500000");
		h.setProp(EWDPropriete.PROP_MINUTE, 45);
		assertEquals(10, h.getProp(EWDPropriete.PROP_HEURE).getInt());
		assertEquals(45, h.getProp(EWDPropriete.PROP_MINUTE).getInt());
		WDDate d = new WDDate("20240131");
		d.setProp(EWDPropriete.PROP_MOIS, 3);
		assertEquals("20240331", d.getString());
		assertEquals(2024, d.getProp(EWDPropriete.PROP_ANNEE).getInt());
		try
		{
			dh.setProp(EWDPropriete.PROP_MOIS, 13);
			fail("month 13 must be refused");
		}
		catch (WDException e)
		{
			// expected
		}
		try
		{
			h.setProp(EWDPropriete.PROP_HEURE, 24);
			fail("hour 24 must be refused");
		}
		catch (WDException e)
		{
			// expected
		}
	}
}
