package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.toast.ToastManager;

public class WDAPIToast
{

	private static final String CONTEXT_NAME = decode(toChars(""));

	/**
	 * Affiche une notification temporaire.
	 * <p>
	 *
	 * @param message WDChaîne
	 */
	public static final void toastAffiche(String message)
	{
		toastAffiche(message, 0, 2, 1);
	}//toastAffiche()

	/**
	 * Affiche une notification temporaire.
	 * <p>
	 *
	 * @param message        WDChaîne
	 * @param positionLaisse WDEntier4
	 */
	public static final void toastAffiche(String message, int positionLaisse)
	{
		toastAffiche(message, positionLaisse, 2, 1);
	}//toastAffiche()


	/**
	 * Affiche une notification temporaire.
	 * <p>
	 *
	 * @param message         WDChaîne
	 * @param positionLaisse  WDEntier4
	 * @param positionHauteur WDEntier4
	 */
	public static final void toastAffiche(String message, int positionLaisse, int positionHauteur)
	{
		toastAffiche(message, positionLaisse, positionHauteur, 1);
	}//toastAffiche()

	/**
	 * Affiche une notification temporaire.
	 * <p>
	 *
	 * @param message         WDChaîne
	 * @param positionLaisse  WDEntier4
	 * @param positionHauteur WDEntier4
	 * @param mode            WDEntier4
	 */
	public static final void toastAffiche(String message, int positionLaisse, int positionHauteur, int mode)
	{
		WDContexte ctx = ContextManager.openDefaultContext(CONTEXT_NAME);
		try
		{
			ToastManager.show(message, positionLaisse, positionHauteur, mode);
		}//try
		finally
		{
			ctx.release();
		}//finally
	}//toastAffiche()

	private static String decode(final char chars[])
	{
		int length = chars.length;
		for(int i = 0; length > i; i++)
		{
			char c = chars[i];
			switch(i % 5)
			{
				case 0: // '\0'
					c ^= 10;
					break;

				case 1: // '\001'
					c ^= 97;
					break;

				case 2: // '\002'
					c ^= 63;
					break;

				case 3: // '\003'
					c ^= 3;
					break;

				default:
					c ^= 49;
					break;
			}
			chars[i] = c;
		}

		return new String(chars).intern();
	}

	private static char[] toChars(String texte)
	{
		char chars[] = texte.toCharArray();
		if(chars.length == 1)
		{
			chars[0] ^= 0x31;
		}
		return chars;
	}

}//Class WDAPIToast
