/*
 * Keeps the rows of a repeated zone in a full list and, while a filter is set, in a filtered
 * sub-list of visible rows. Position-based reads and writes address the filtered list when it
 * exists and the full list otherwise, and changes made through the filtered list are carried into
 * the full list by looking the row up by equality. Removing or replacing a row calls release on
 * it. Most mutations run under a lock on a private object.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemList {

    /** Liste complète des éléments. */
    ArrayList<TableRowItem> items;
    /** Sous-liste filtrée, null en l'absence de filtre. */
    ArrayList<TableRowItem> filteredList;
    boolean dirty = false;
    final Object lock = new Object();
    
	public ItemList() {
		items = new ArrayList<TableRowItem>();
	}

    /**
     * With a filter, pPosition is a filtered position; the removed row is then found by equality
     * in the full list and removed there too, if present.
     */
    public TableRowItem removeAt(int pPosition) {
		synchronized (lock) {
			TableRowItem old;
	        if (filteredList!=null)	{
	            old = filteredList.remove(pPosition);
				int idx = items.indexOf(old);
				if (idx>=0)
	                items.remove(idx);
	        }
	        else
	            old = items.remove(pPosition);

			if (old!=null)
				old.release();

			return old;
		}
    }

	/**
	 * Moves only within the visible list; the full list keeps its order while a filter is set.
	 */
	public void moveItem(int pFrom, int pTo) {
		if (pFrom==pTo)
			return;

		synchronized (lock) {
			if (filteredList!=null) {
				TableRowItem item = filteredList.get(pFrom);
				// Inserting after the target before removing lands the row at pTo: moving b from 1
				// to 3 in [a,b,c,d,e] gives [a,b,c,d,b,e], then [a,c,d,b,e].
				if (pFrom < pTo) {
					filteredList.add(pTo + 1, item);
					filteredList.remove(pFrom);
				} else {
					item = filteredList.remove(pFrom);
					filteredList.add(pTo, item);
				}
			}
			else {
				TableRowItem item = items.get(pFrom);
				if (pFrom < pTo) {
					items.add(pTo + 1, item);
					items.remove(pFrom);
				} else {
					item = items.remove(pFrom);
					items.add(pTo, item);
				}
			}
		}
	}

	/**
	 * Returns false when the row is absent from the full list, yet still removes it from the
	 * filtered list and releases it.
	 */
	public boolean removeItem(TableRowItem pItem) {

		synchronized (lock) {
			boolean isOK = true;
			final int idx=items.indexOf(pItem);
			if (idx>=0)
				items.remove(idx);
			else
				isOK=false;

			if (filteredList!=null) {
				final int idx2 = filteredList.indexOf(pItem);
				if (idx2 >= 0)
					filteredList.remove(idx2);
			}

			pItem.release();
			return isOK;
		}
    }

    /**
     * Leaves both lists null, so this must be the last call on the object.
     */
    public final void destroy() {
		for (TableRowItem item : (filteredList==null ? items : filteredList))
			item.release();
		items.clear();
		items=null;

		if (filteredList!=null) {
			filteredList.clear();
			filteredList=null;
		}
    }

    public final TableRowItem getItem(int pPosition) {
        return (filteredList!=null ? filteredList : items).get(pPosition);
    }

    /**
     * With a filter, only filtered rows are released and the filter stays active but empty; the
     * full list is emptied in both cases.
     */
    public void clear() {

		synchronized (lock) {
	        if (filteredList!=null)	{
				for (TableRowItem item : filteredList)
					item.release();
				filteredList.clear();
	        }
			else {
				for (TableRowItem item : items)
					item.release();
			}
			items.clear();
		}
    }

    /**
     * With a filter, the new row also takes the replaced row's own place in the full list.
     */
    public final void setItem(int pPosition, TableRowItem pItem) {

		synchronized (lock) {
	        if (filteredList!=null)	{
	            final TableRowItem old = filteredList.set(pPosition, pItem);
				if (old!=null)
	            {
	                final int n = items.indexOf(old);
	                if (n>=0)
	                	items.set(n, pItem);

					old.release();
	            }
	        }
	        else // Pas de filtre
            {
				final TableRowItem old = items.set(pPosition, pItem);
				if (old!=null)
					old.release();
			}
		}
    }

	public final int indexOfItem(TableRowItem pItem) {
		return (filteredList!=null ? filteredList : items).indexOf(pItem);
	}

	/**
	 * @return the dirty
	 */
	public final boolean isDirty() {
		return dirty;
	}

	public void insertItem(int pPosition, TableRowItem pItem) {
		synchronized (lock) {
			if (filteredList!=null) {
				// The new row goes just before the full-list position of the filtered row now at
				// pPosition, or at the end: with items [a,b,c,d] and filtered [b,d], inserting x
				// at 1 gives [a,b,c,x,d] and [b,x,d].
				items.add(pPosition < filteredList.size() ? items.indexOf(filteredList.get(pPosition)) : items.size(), pItem);
				filteredList.add(pPosition, pItem);
			}
			else
				items.add(pPosition, pItem);
		}
	}

	public void swapItems(int pPosition1, int pPosition2) {
		if (pPosition1==pPosition2)
			return;

		synchronized (lock) {
			if (filteredList!=null)
				Collections.swap(filteredList, pPosition1, pPosition2);
			else
				Collections.swap(items, pPosition1, pPosition2);
		}
	}

	public final int size() {
		return (filteredList!=null ? filteredList : items).size();
	}

	public final void setFlag(int pIndex, boolean pValue) {
		for (TableRowItem item : (filteredList!=null ? filteredList : items))
			item.setFlag(pIndex, pValue);
	}

	/**
	 * Sorting both lists with one comparator keeps the filtered order matching the full order.
	 */
	public void sortItems(Comparator<TableRowItem> pComparator) {
		synchronized (lock) {
			Collections.sort(items, pComparator);
			if (filteredList!=null)
				Collections.sort(filteredList, pComparator);
		}
	}

	public boolean hasFilter() {
		return filteredList!=null;
	}

	public boolean addItem(TableRowItem pItem) {
		synchronized (lock) {
			boolean added = items.add(pItem);
			return (filteredList != null) ? filteredList.add(pItem) : added;
		}
	}

	/**
	 * Copies the full list, whatever filter is set.
	 */
	public void copyItemsTo(List<TableRowItem> pList) {
		pList.addAll(items);
	}

	/** Ne garde dans la liste donnée que les éléments que le filtre en cours laisse voir (tous sans filtre). */
	public void apply(ArrayList<TableRowItem> pList) {
		synchronized (lock) {
			if (filteredList != null)
				pList.retainAll(filteredList);
		}
	}
}
