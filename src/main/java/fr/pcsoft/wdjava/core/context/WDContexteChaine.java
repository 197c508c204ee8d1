/*
 * Per-context state for cursor-based traversal: a depth counter with root or nested flags, plus a
 * list of cursors created on first add. initRoot and initNested both start depth at 1 with exactly
 * one flag set, while reset clears all three. findCursor returns the first registered cursor
 * matching an object and direction. release resets every cursor and drops the list.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.LinkedList;

public class WDContexteChaine implements WDContexteBase {
	
	WDContexteChaine() {
	}
	
	public WDContexteChaineCursor findCursor(WDObjet objet, boolean searchBoolean) {
		LinkedList<WDContexteChaineCursor> list = cursors;
		if (list != null) {
			for (WDContexteChaineCursor cursor : list) {
				if (cursor.matches(objet, searchBoolean)) {
					return cursor;
				}
			}
		}
		return null;
	}
	
	public int getDepth() {
        return depth;
	}

	public void reset() {
        root = false;
        nested = false;
        depth = 0;
	}
	
	public void initRoot() {
        root = true;
        nested = false;
        depth = 1;
	}

	@Override
	public void release() {
		LinkedList<WDContexteChaineCursor> list = cursors;
		if (list != null) {
			for (WDContexteChaineCursor cursor : list) {
				cursor.reset();
			}
			cursors.clear();
			cursors = null;
		}
	}

	/**
	 * Returns the depth after incrementing it, so the first call after initRoot gives 2.
	 */
	public int incrementDepth() {
        return ++depth;
	}
	
	public void initNested() {
        root = false;
        nested = true;
        depth = 1;
	}
	
	public boolean isRoot() {
		return root;
	}
	
	public void addCursor(WDContexteChaineCursor cursor) {
		if (cursors == null) {
			cursors = new LinkedList<WDContexteChaineCursor>();
		}
		cursors.add(cursor);
	}

	public void removeCursor(WDContexteChaineCursor cursor) {
		LinkedList<WDContexteChaineCursor> list = cursors;
		if (list != null)
			list.remove(cursor);
	}
	
	public boolean isNested() {
		return nested;
	}
	
	private LinkedList<WDContexteChaineCursor> cursors = null;

	
	public static final ContextProvider<WDContexteChaine> CREATOR = new WDContexteChaineFactory();

	/**
	 * Always returns null.
	 */
	@Override
	public WDContexteBase copy(boolean toAuthorized) {
		return null;
	}
	

    /**
     * Profondeur d'imbrication actuelle.
     */
    private int depth = 0;

    private boolean root = false;

    private boolean nested = false;

}
