/*
 * Opens menus for the current window or control. ouvreMenuPrincipal opens a flagged context, reads
 * the current window from the call context, casts it to WDFenetre and opens its main menu.
 * ouvreMenuContextuel opens no context and shows a context menu only when the current control is a
 * ChampAnchorable. The context name is built once at class load by toCharArray and decode.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

public class WDAPIMenu {
	private final static String contextName = decode(toCharArray(""));
	

	/**
	 * Flag value passed to openContextFlags alongside the context name.
	 */
	protected final static int menuContextId = 12;
	

	public final static void ouvreMenuPrincipal() {
		final WDContexte ctx = ContextManager
				.openContextFlags(contextName, menuContextId);
		try {
			// A window that is not a WDFenetre makes the cast throw; a null window skips the call,
			// and in both cases the finally still releases the context.
			WDFenetre win = (WDFenetre) WDAppelContexte.getContexte().getFenetreCourante();
			if (win != null) {
				win.ouvrirMenuPrincipal();
			}
		} finally {
			ctx.release();
		}
	}

	public final static void ouvreMenuContextuel() {
		ChampObjet ctrl = WDAppelContexte.getContexte().getCurrentChamp();
		// instanceof is false for null, so when there is no current control nothing happens.
		if (ctrl instanceof ChampAnchorable) {
			((ChampAnchorable) ctrl).showContextMenu();
		}
	}


	// Prepares an obfuscated literal for decoding
	private static char[] toCharArray(String s){
		
		// Only a one-character literal is changed: its char is XORed with 62 before decode runs.
		char[] data = s.toCharArray();
		if (data.length == 1) {
			data[0]^=62;
		}
		return data;
	}


	// Reverses the XOR masking of obfuscated string literals
	private static String decode(char[] data){

		// Each char is XORed with one of five values chosen by index modulo 5; the array is
		// changed in place and the result is interned.
		int longueur = data.length;
		for(int i=0; longueur>i;i++){
			switch(i%5){
			case 0:
				data[i]^=126;
				break;
			case 1:
				data[i]^=8;
				break;
			case 2:
				data[i]^=28;
				break;
			case 3:
				data[i]^=65;
				break;
			case 4:
				data[i]^=62;
			}
		}
		return new String(data).intern();
	}
}
