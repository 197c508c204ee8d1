package fr.pcsoft.wdjava.core.utils;

import android.text.ClipboardManager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Gestion du presse-papiers.
 */
public class ClipboardUtils
{
	static private final String serviceName;

	/**
	 * Initialisation du nom du service système
	 */
	static
	{
		serviceName=decrypt(prepareKey(""));
	}

	/**
	 * Retourne le texte du presse-papiers, ou une chaine vide s'il n'y en a pas.
	 */
	@SuppressWarnings("deprecation")
	public final synchronized static String getText()
	{
		// on récupère le Manager du Clipboard
		ClipboardManager manager=getClipboardManager();

		String text="";
		// si il n'y a pas de flavor de texte on retourne une chaine vide
		if(manager.hasText())
		{
			text=manager.getText().toString();
		}
		return text;
	}

	public synchronized static int getTextStatus()
	{
		if(getClipboardManager().hasText())
		{
			return 1;
		}
		return -1;
	}

	@SuppressWarnings("deprecation")
	public final synchronized static boolean setText2(WDObjet param)
	{
		getClipboardManager().setText(param.getValeur().getString());
		return true;
	}

	private final static ClipboardManager getClipboardManager()
	{
		return (ClipboardManager)(ApplicationManager.getInstance().getSystemService(serviceName));
	}

	static private String decrypt(char[] crc1)
	{
		int length=crc1.length;
		for (int i = 0; length > i; i++) 
		{
			crc1[i] = (char) (crc1[i] ^ (i%5 != 0 ? (i%5 != 1 ? (i%5 != 2 ? (i%5 != 3 ? 91 : 51) : 114) : 108) : 13));
		}
		return new String(crc1).intern();
	}

	static private char[] prepareKey(String okey)
	{
		final char[] cle=okey.toCharArray();
		if(cle.length == 1)
		{
			cle[0]^=91;
		}
		return cle;
	}
}
