/*
 * Manages a component's HF database context: when getModeContexteHF() is not 1 the component holds
 * its own context, loads its analysis into it on creation and frees it in release(); when the mode
 * is 1, creation and lookup go to the project instead.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;

public abstract class WDComposantInterne implements ProjectElement, IWDEnsembleElement {
	private static final String DEBUG_MESSAGE=decode(toChars(""));

	private HFContext hfContext=null;

	@Override
	public void onCreateHFContext(HFContext context) {
		// The assertion expects at most one onCreateHFContext call per component until release()
		// clears the field.
		DebugChecks.assertNull(hfContext,DEBUG_MESSAGE);
		if(getModeContexteHF()!=1) {
			hfContext=context;
			String nomAnalyse=getNomAnalyse();
			if(!StringUtils.isEmpty(nomAnalyse)) {
				hfContext.loadFile(nomAnalyse, getMotDePasseAnalyse());
			}
		} else {
			getProjet().onCreateHFContext(context);
		}
	}

	@Override
	public HFContext getHFContext() {
		// This mode test must match the one in onCreateHFContext, or the returned context would
		// not be the one stored.
		if(getModeContexteHF()!=1) {
			return hfContext;
		} else {
			return getProjet().getHFContext();
		}
	}

	public abstract String getNomAnalyse();

	public abstract String getMotDePasseAnalyse();

	public abstract String getNomComposant();
	public abstract int getModeContexteHF();

	public void release() {
		if(hfContext!=null) {
			hfContext.release();
			// Clearing the field lets a later onCreateHFContext pass the assertion.
			hfContext=null;
		}
	}
	@Override
	public String getName() {
		return getNomComposant();
	}
	// Decodes an obfuscated string constant with a five-value rolling XOR key.
	private static String decode(char[] chars) {
		int length=chars.length;
		for(int i=0;length>i;i++) {
			int key;
			switch(i%5) {
				case 0: key=127; break;
				case 1: key=108; break;
				case 2: key=62; break;
				case 3: key=72; break;
				default: key=24; break;
			}
			// The key repeats every five characters, so index 7 uses key 62 because 7%5 is 2.
			chars[i]=(char) (chars[i]^key);
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String s) {
		char[] chars=s.toCharArray();
		if(chars.length == 1) {
			chars[0]^=0x18;
		}
		return chars;
	}
}
