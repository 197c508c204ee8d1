package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEnumeration;

@RunWith(RobolectricTestRunner.class)
public class EnumerationTest extends AppTestBase
{
	/** An enumeration as the generated code declares it: its values are public static fields. */
	public static final class ECouleur extends WDEnumeration
	{
		public static final EnumValue<ECouleur> ROUGE = new EnumValue<>(ECouleur.class, null, 0, "Rouge", 10);
		public static final EnumValue<ECouleur> VERT = new EnumValue<>(ECouleur.class, null, 1, "Vert", 20);
		public static final EnumValue<ECouleur> BLEU = new EnumValue<>(ECouleur.class, null, 2, "Bleu", 30);

		public ECouleur(EnumValue<ECouleur> valeur)
		{
			super(valeur);
		}
	}

	/** An enumeration whose fields are named after its values, as the look-up by name needs. */
	public static final class ETeinte extends WDEnumeration
	{
		public static final EnumValue<ETeinte> Rouge = new EnumValue<>(ETeinte.class, null, 0, "Rouge", 10);
		public static final EnumValue<ETeinte> Bleu = new EnumValue<>(ETeinte.class, null, 1, "Bleu", 30);

		public ETeinte(EnumValue<ETeinte> valeur)
		{
			super(valeur);
		}
	}

	/** An enumeration whose Rouge also stands for ETeinte's (its alternate enumeration) and whose Bleu stands for ECouleur's. */
	public static final class EFeu extends WDEnumeration
	{
		public static final EnumValue<EFeu> Rouge = new EnumValue(EFeu.class, ETeinte.class, 0, "Rouge", 1);
		public static final EnumValue<EFeu> Bleu = new EnumValue(EFeu.class, ECouleur.class, 1, "Bleu", 2);

		public EFeu(EnumValue<EFeu> valeur)
		{
			super(valeur);
		}
	}

	private static List<Integer> valeurs(IWDParcours parcours)
	{
		List<Integer> liste = new ArrayList<>();
		while (parcours.testParcours())
			liste.add(parcours.getVariableParcours().getInt());
		parcours.finParcours();
		return liste;
	}

	/** Job 2: assign, find by value, browse in both orders; a plain integer is refused. */
	@Test
	public void assignFindBrowse()
	{
		assertNotNull(RunExample.start());
		ECouleur couleur = new ECouleur(ECouleur.ROUGE);
		couleur.setValeur(ECouleur.VERT);
		assertSame(ECouleur.VERT, couleur.getEnumValue());
		assertEquals(20, couleur.getInt());
		assertSame(ECouleur.BLEU, WDEnumeration.findValueByValue(couleur, new WDEntier4(30), null));
		assertEquals(List.of(10, 20, 30), valeurs(couleur.createParcours(null, null, null, null, false, false)));
		assertEquals(List.of(30, 20, 10), valeurs(couleur.createParcours(null, null, null, null, true, false)));
		IWDParcours parcours = couleur.createParcours(null, null, null, null, false, false);
		valeurs(parcours);
		parcours.reset();
		assertEquals(List.of(10, 20, 30), valeurs(parcours));
		try
		{
			couleur.setValeur(new WDEntier4(20));
			fail("an integer is not a value of the enumeration");
		}
		catch (WDException e)
		{
			// expected
		}
	}

	/** A value of another enumeration that names this one as its alternate takes this one's same-named value; any other is refused. */
	@Test
	public void valueOfAnotherEnumeration()
	{
		assertNotNull(RunExample.start());
		ETeinte teinte = new ETeinte(ETeinte.Bleu);
		teinte.setValeur(EFeu.Rouge);
		assertSame(ETeinte.Rouge, teinte.getEnumValue());
		for (WDEnumeration.EnumValue<?> autre : List.of(ECouleur.ROUGE, EFeu.Bleu))
		{
			try
			{
				new ETeinte(ETeinte.Bleu).setValeur(autre);
				fail("a same-named value that does not stand for this one is refused");
			}
			catch (WDException e)
			{
				// expected
			}
		}
	}

	/** Values compare by their order in the enumeration, not by what they hold. */
	@Test
	public void valuesCompareByOrdinal()
	{
		assertTrue(ECouleur.VERT.opSup(ECouleur.ROUGE));
		assertFalse(ECouleur.VERT.opEgal(ECouleur.BLEU));
		assertTrue(ECouleur.BLEU.opEgal(ECouleur.BLEU));
		assertTrue(ECouleur.BLEU.isConstant());
	}
}
