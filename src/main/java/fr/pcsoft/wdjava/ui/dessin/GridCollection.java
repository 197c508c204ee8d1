/*
 * Exposes a GridLayout's cells as a read-only collection, addressed either by a flat position or
 * as row then column. get(row) returns a shared GridCell set to that row, and the cell's own
 * get(column) calls cellAt. cellAt checks both indexes against the owner's current row and column
 * counts and builds a new GridElement. Methods that would change the contents report messages8[0]
 * with the type name instead, and return 0 where a count is expected.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.ICallbackable;
import fr.pcsoft.wdjava.core.WDConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

/**
 * Collection en lecture seule des cellules d'une grille, indexées par ligne et colonne.<br>
 */
class GridCollection extends AbstractWDCollection {

	/**
	 * Formatted error texts. Index 0 is for refused changes, 1 for a column out of range and 2 for
	 * a row out of range; the last two take the one-based index and the count.
	 */
	private static final String[] messages8 = new String[]{
	 decryptString(toKeyChars(""))
	,decryptString(toKeyChars(""))
	,decryptString(toKeyChars(""))
	 };
	 
	 
	
	private final GridLayout owner;
	/**
	 * Single GridCell reused by get; it is created on the first call and kept afterwards.
	 */
	private GridCell cachedCell = null;
	
	GridCollection(final GridLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public void release() {
	}
	
	/** Type de la collection */
	@Override
	public int getTypeCode() {
		return 111;
	}
	
	@Override
	public WDObjet newElement() {
		return new GridElement(owner);
	}
	
	@Override
	public WDObjet getElementByName(final String vNom,final boolean isCaseSensitive) {
		// The name is converted to an integer and treated as a flat zero-based position, as in
		// getElementAt.
		return getElementAt(WDConversions.toInt(vNom));
	}

	@Override
	public int appendElements(final WDObjet... elements) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
		return 0;
	}

	@Override
	public int addElements(final int vPosition,final  WDObjet[] vPtrElements) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
		return 0;
	}
	
	@Override
	public void removeRange(final int vMin,final int vMax) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
	}
	
	@Override
	public void clear() {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
	}
	
	@Override
	public void fillElement(final WDObjet pElement,final WDObjet... vToken) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
	}
	
	public GridElement cellAt(final int vPos1, final int vPos2) {
		// Counts are clamped at 0, so a negative count from the owner puts every index out of
		// range.
		final int nbRow  = Math.max(0, owner.getRowCount());
		final int nbColumn  = Math.max(0, owner.getColumnCount());
		
		if ((vPos1 < 0) || (vPos1 >= nbRow)) {
			// Messages show the index one-based: vPos1 = 4 with 4 rows reports 5 and 4.
			WDErreurManager.raiseError(MessageFormatter.format(messages8[2],String.valueOf(vPos1 + 1),String.valueOf(nbRow)));
		}
		
		if ((vPos2 < 0) || (vPos2 >= nbColumn)) {
			WDErreurManager.raiseError(MessageFormatter.format(messages8[1],String.valueOf(vPos2 + 1),String.valueOf(nbColumn)));
		}

		// A new GridElement is built on each call, so results are not shared between calls.
		return new GridElement(owner, vPos1, vPos2);
	}
	
	@Override
	public WDObjet getElementAt(final long position) {
		
		int nbRow  = owner.getRowCount();
		int nbColumn  = owner.getColumnCount();
		
		// Positions run row by row. With 4 rows and 3 columns there are 12 positions, and position
		// 7 gives row 7 / 3 = 2 and column 7 % 3 = 1. With no rows or columns, any position of 0
		// or more returns null here, before the division.
		if (position >= (nbColumn * nbRow)) {
			return null;
		}
		return  cellAt((int) (position / nbColumn), (int) (position % nbColumn));
	}

	@Override
	public void replaceElement(final WDObjet aRemplacer,final WDObjet remplacant,final int position) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
	}

	@Override
	public int insertElement(final WDObjet pElement,final int vPosition) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
		return 0;
	}
	
	@Override
	public int pushElement(final WDObjet pElement) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
		return 0;
	}
	
	@Override
	public boolean isReadOnly() {
		return true;
	}

    @Override
    public WDObjet get(final int index) {
    	// Every call returns the same GridCell with its row overwritten, so a cell obtained
    	// earlier follows the latest row requested.
    	if (cachedCell == null) {
    		cachedCell = new GridCell(this);
    	}
    	// Row is one-based for callers: get(1) targets row 0.
    	cachedCell.row = index - 1;
    	return cachedCell;
    }

    @Override
    public Class<?> getElementClass() {
        return WDCouleurWL.class;
    }

    @Override
    public int addFromParcours(final ICallbackable pSource, final int vPositionDebut, final int vNombreElement,final WDObjet[] vPtrElements) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
    	return 0;
    }

    @Override
    public void assignFrom(final int pVarSource,final ICallbackable pCallback) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
    }

    @Override
    public void invalidate() {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
    }

    @Override
    public void swapElements(final int indice1,final int indice2) {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
    }

	@Override
	public void razVariable() {
	}

	@Override
	public void rewind() {
    	WDErreurManager.raiseError(MessageFormatter.format(messages8[0],getNomType()));
	}

	@Override
	public long size2() {
		// Total cell count is rows times columns, with negative counts taken as 0; for 4 rows and
		// 3 columns it is 12.
		return Math.max(0, owner.getRowCount()) * Math.max(0, owner.getColumnCount());
	}
	
	@Override
	public IWDParcours getParcours(final WDObjet pCalcul,final WDObjet pInit,final WDObjet pSuiv,final WDObjet pTermine,final boolean pbValeurVraiDefaut, final boolean pbEliminerDoublon) {
		return new GridParcours(this,this,pCalcul,pInit,pSuiv,pbValeurVraiDefaut,pbEliminerDoublon);
	}
	

	private static String decryptString(char vp[]) {
		for (int i = 0, l = vp.length; l > i; ++i) {
			switch (i % 5) {
			case 0 :
				vp[i] = (char) (vp[i] ^ 59);
				break;
			case 1 :
				vp[i] = (char) (vp[i] ^ 5);

				break;
			case 2 :
				vp[i] = (char) (vp[i] ^ 85);

				break;
			case 3 :
				vp[i] = (char) (vp[i] ^ 94);

				break;
			case 4 :
				vp[i] = (char) (vp[i] ^ 10);

				break;
			}
		}
		return new String(vp).intern();
	}

	private static char[] toKeyChars(String vs)
	{
		char vc[] = vs.toCharArray();
		if (vc.length == 1) {
			vc[0] = (char) (vc[0] ^ 10);
		}
		return vc;
	}

}
