/*
 * Static entry points that launch another application or share objects through IntentHelper. Each
 * runs inside a WDContexte named by a table entry and released in finally. Every lanceAppli
 * overload funnels into the four-argument version, which answers with a WDBooleen. lancePartage
 * reports file errors itself and answers false.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.IntentHelper;
import fr.pcsoft.wdjava.file.WDFileException;

public class WDAPIDiversSTD extends WDAPIDiversSTD_Commun {
	/**
	 * Decoded at class load. Entries 0 and 2 name contexts, and entry 1 is a message template.
	 */
	private static final String		strings[]		= {
			decodeString(stringToChars("")),
			decodeString(stringToChars("")),
			decodeString(stringToChars(""))
	};

	/**
	 * When nReactionSiInstable is 1, an error is reported first and the launch still goes ahead.
	 * Any other value skips the report.
	 */
	public static final WDObjet lanceAppli(String sCommande, int bitsOptions, int nReactionSiInstable,
			String sListeFichiers) {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[0]);
		try {
			if (nReactionSiInstable == 1) {
				WDErreurManager.reportError(MessageFormatter.format(strings[1], new String[0]));
			}
			// demande l'ouverture de l'application
			IntentHelper.launchApp(sCommande);
			return new WDBooleen(true);
		}
		catch (WDCoreException e) {
			WDErreurManager.handleException(e);
			return new WDBooleen(e.isCancelled());
		}
		finally {
			contextePrincipal.release();
		}
	}

	/**
	 * Shares all the given objects in one call. A WDFileException is reported against this context
	 * with its message and explanation, and the method answers false.
	 */
	public static WDBooleen lancePartage(WDObjet... pListeObjet) {
		WDContexte contextePrincipal = ContextManager.openDefaultContext(strings[2]);
		try {
			IntentHelper.share(pListeObjet);
			return new WDBooleen(true);
		}
		catch (WDFileException e) {
			WDErreurManager.reportError(contextePrincipal, e.getMessage(), e.getExplanation());
			return new WDBooleen(false);
		}
		finally {
			contextePrincipal.release();
		}
	}

	public static final WDObjet lanceAppli(String sCommande, int bitsOptions,
			int nReactionSiInstable) {
		return lanceAppli(sCommande, bitsOptions, nReactionSiInstable, null);
	}

	/**
	 * Defaults nReactionSiInstable to 0 and the file list to null.
	 */
	public static final WDObjet lanceAppli(String sCommande, int bitsOptions) {
		return lanceAppli(sCommande, bitsOptions, 0, null);
	}

	/**
	 * Same in-place, index-modulo-5 XOR decoding as the other API class, with this class's own
	 * five keys. The result is interned.
	 */
	private static String decodeString(char aTabCar[]) {
		for (int i = 0, nSize = aTabCar.length; nSize > i; i++) {
			char cCar = aTabCar[i];
			char cKey;
			switch (i % 5) {
				case 0:
					cKey = 12;
					break;
				case 1:
					cKey = 3;
					break;
				case 2:
					cKey = 65;
					break;
				case 3:
					cKey = 97;
					break;
				default:
					cKey = 69;
					break;
			}
			aTabCar[i] = (char) (cCar ^ cKey);
		}
		return new String(aTabCar).intern();
	}

	@SuppressWarnings("unused")
	private static char[] stringToChars(String s) {
		char tabCar[] = s.toCharArray();
		if (tabCar.length == 1) {
			tabCar[0] ^= 69;
		}
		return tabCar;
	}

	/**
	 * Passes 1 for bitsOptions and 0 for nReactionSiInstable.
	 */
	public static final WDObjet lanceAppli(String sCommande) {
		return lanceAppli(sCommande, 1, 0, null);
	}
}
