/*
 * Drops down a combo box. comboOuvre is synchronized on the class, so calls run one at a time. It
 * opens a context with messageKey and flag 12, gets the field as ComboOperations through the
 * inherited getListField, calls deroule, and releases the context in finally.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.combo.ComboOperations;

public class WDAPIListe extends WDAPIListe_Commun
{
	private static final String messageKey = decode(toChars(""));

	/**
	 * Déroule une liste déroulante (Combo).
	 *
	 * @param champ Champ combo à dérouler.
	 */
	public static synchronized void comboOuvre(final WDObjet champ)
	{
		
		final WDContexte c = ContextManager.openContextFlags(messageKey, 12);
		try
		{
			// The field is looked up as parameter 1 of the call.
			final ComboOperations iop = getListField(champ, 1, true, ComboOperations.class);
			iop.deroule();			
		}finally
		{
			c.release();
		}
	}

	// Déchiffre une chaîne obfusquée (clé XOR sur 5 caractères).
	private static String decode(final char[] src)
	{
		// Characters are XORed in place in a cycle of five values by index, and the result is
		// interned.
		for (int i = 0; i < src.length; i++)
		{
			switch (i % 5)
			{
			case 0:
				src[i] ^= 0x51;
				break;
			case 1:
				src[i] ^= 0x71;
				break;
			case 2:
				src[i] ^= 0x1c;
				break;
			case 3:
				src[i] ^= 0x7f;
				break;
			default:
				src[i] ^= 0x5b;
				break;
			}
		}
		return new String(src).intern();
	}

	private static char[] toChars(final String str)
	{
		final char[] tab = str.toCharArray();
		// Only a one-character string is changed before decode.
		if (tab.length == 1)
		{
			tab[0] ^= 0x5b;
		}
		return tab;
	}

}
