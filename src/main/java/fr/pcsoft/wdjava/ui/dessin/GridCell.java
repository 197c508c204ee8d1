/*
 * Gives one grid row a column-indexed view. GridCollection.get sets row to a zero-based row, then
 * get turns a one-based column into that cell's element through GridCollection.cellAt.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Accès aux cellules d'une ligne de la grille, par colonne.<br>
 */
class GridCell extends BaseObject {

	/**
	 * Message text reported when a reference is requested. It is built once at class load by
	 * toChars, then decode.
	 */
	private static final String errorMessage = decode(toChars(""));
	 

	final GridCollection collection;
	/**
	 * Zero-based row. GridCollection.get writes it on each access, since one instance is reused
	 * for every row.
	 */
	int row = 0;
	
	GridCell(final GridCollection collection) {
		this.collection = collection;
	}
	
	@Override
	public void release() {
	}

	@Override
	public WDObjet getRefProxy() {
		WDErreurManager.raiseError(MessageFormatter.format(errorMessage));
		return null;
	}
	
	@Override
	public WDObjet get(final int index) {
		// Column is one-based here: get(1) on row 0 asks cellAt(0, 0).
		return collection.cellAt(row, index - 1);
	}

	private static String decode(char vp[]) {
        for(int i = 0, l = vp.length; l > i; ++i)
            switch(i % 5) {
            case 0: // '\0'
                vp[i] = (char)(vp[i] ^ 0xe);
                break;

            case 1: // '\001'
                vp[i] = (char)(vp[i] ^ 0x79);
                break;

            case 2: // '\002'
                vp[i] = (char)(vp[i] ^ 2);
                break;

            case 3: // '\003'
                vp[i] = (char)(vp[i] ^ 0x4f);
                break;

            case 4:
                vp[i] = (char)(vp[i] ^ 0x44);
                break;
            }

        return (new String(vp)).intern();
    }

    private static char[] toChars(String vs)
    {
        char vc[] = vs.toCharArray();
        if(vc.length == 1)
            vc[0] = (char)(vc[0] ^ 0x44);
        return vc;
    }

}
