package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest extends AppTestBase
{
	/** A read-write property of a class, as the generated code writes it: a value kept by the class. */
	private static final class Largeur extends WDPropriete
	{
		final WDEntier4 membre = new WDEntier4();
		WDObjet derniere;

		Largeur()
		{
			super("Largeur");
		}

		@Override
		protected void affectation(WDObjet valeur)
		{
			derniere = valeur;
			membre.setValeur(valeur);
		}

		@Override
		protected WDObjet recuperation()
		{
			return membre;
		}

		@Override
		protected int getTypeRetour()
		{
			return 8;
		}
	}

	/** A read-only property: no assignment. */
	private static final class Nom extends WDPropriete
	{
		Nom()
		{
			super("Nom");
		}

		@Override
		protected WDObjet recuperation()
		{
			return new WDChaine("Dupont");
		}

		@Override
		protected int getTypeRetour()
		{
			return 16;
		}
	}

	/** Job 3: set a property from values of several types, read it back; a read-only one refuses. */
	@Test
	public void setAndReadProperties()
	{
		assertNotNull(RunExample.start());
		Largeur largeur = new Largeur();
		largeur.setValeur(120);
		assertEquals(120, largeur.getInt());
		assertTrue(largeur.derniere.isVariableInterne());
		largeur.setValeur("80");
		assertEquals(80, largeur.getInt());
		largeur.setValeur(7000000000L);
		assertEquals(9, largeur.derniere.getTypeVar());
		largeur.setValeur(2.5);
		assertEquals(12, largeur.derniere.getTypeVar());
		largeur.setValeur(true);
		assertEquals(1, largeur.getInt());
		assertEquals(8, largeur.getTypeVar());
		Nom nom = new Nom();
		assertEquals("Dupont", nom.getString());
		try
		{
			nom.setValeur("Martin");
			fail("a read-only property must refuse an assignment");
		}
		catch (WDException e)
		{
			// expected
		}
	}
}
