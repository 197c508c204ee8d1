/*
 * Keeps the zone's rows in an ItemList and reports each change to an optional DataSetListener:
 * every mutating method first updates the list, then calls the matching listener method when one
 * is set. Searching goes through a single AttributeFilter, created by the first search and reused
 * afterwards, which reports its result back through the same listener. release destroys the list,
 * drops the listener and releases the filter; most other methods dereference items, so they expect
 * release not to have run.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ColumnComparator;
import fr.pcsoft.wdjava.ui.champs.ItemDataModel;

import java.util.Objects;

/**
 * L'adapteur de gestion des données associées à la zone répétée.
 *
 */
public class RepeatedZoneAdapter implements ItemDataModel
{
    private ItemList items = new ItemList();

    /**
     * Package-visible so AttributeFilter can notify it; null makes every change silent.
     */
    DataSetListener listener = null;

    private BaseFilter filter = null;

    @Override
    public void setItem(TableRowItem _item, int _index, boolean _changed)
    {
        items.setItem(_index, _item);
        // Only setItem honours _changed; insertItem and removeItem notify whenever a listener is
        // set.
        if (listener != null && _changed)
        {
            listener.onItemChanged(_index);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * @param _listener
     */
    public final void setListener(DataSetListener _listener)
    {
        listener = _listener;
    }

    @Override
    public int getOffset()
    {
        return 0;
    }

    @Override
    public void release()
    {
        // The null checks let a second release do nothing.
        if (items != null)
        {
            items.destroy();
            items = null;
        }
        listener = null;
        if (filter != null)
        {
            filter.release();
            filter = null;
        }
    }

    @Override
    public void moveItem(int _from, int _to)
    {
        items.moveItem(_from, _to);
        if (listener != null)
        {
            listener.onItemMoved(_from, _to);
        }
    }

    /**
     * @return <code>true</code> si un filtre est actif sur les données.
     */
    public final boolean hasActiveFilter()
    {
        // Needs both a filter created by search and the list's own filter state.
        return filter != null && items.hasFilter();
    }

    @Override
    public void swapItems(int _from, int _to)
    {
        items.swapItems(_from, _to);
        if (listener != null)
        {
            // A swap is reported to the listener as a move from _from to _to.
            listener.onItemMoved(_from, _to);
        }
    }

    @Override
    public int findItem(int[] _attributeList, String _query, int _searchMode, int _fromIndex)
    {
        // A negative start is clamped to 0; rows are scanned from there and, per row, attributes
        // in list order, returning the first matching row index or -1. Lowercasing both sides
        // makes the match case-insensitive; a null _query throws.
        int x = Math.max(0, _fromIndex);
        int l = getItemCount();
        _query = _query.toLowerCase();
        int nbAttr = _attributeList.length;
        TableRowItem item;
        int idx;
        for (; x < l; x++)
        {
            item = items.getItem(x);
            if (item != null)
            {
                for (int i = 0; i < nbAttr; i++)
                {
                    idx = _attributeList[i];
                    WDObjet wdo = item.getAttributeValue(idx);
                    if (wdo != null)
                    {
                        String v2 = wdo.getString().toLowerCase();
                        // Mode 0 matches a prefix, mode 2 a substring, any other mode the exact
                        // value: for query "ab", "abc" matches in mode 0 and "xab" only in mode 2.
                        switch (_searchMode)
                        {
                            // Normal
                            case 0:
                                if (v2.startsWith(_query))
                                {
                                    return x;
                                }
                                break;
                            // Exacte
                            default:
                                if (v2.equals(_query))
                                {
                                    return x;
                                }
                                break;
                            // Partielle
                            case 2:
                                if (v2.indexOf(_query)>=0)
                                {
                                    return x;
                                }
                                break;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public boolean sortItems(int[] _columnIndexList)
    {
        // Always returns true; the listener gets onSortData and then onDataSetChanged.
        items.sortItems(new ColumnComparator(_columnIndexList));
        if (listener != null)
        {
            listener.onSortData();
            listener.onDataSetChanged();
        }
        return true;
    }

    @Override
    public void insertItem(TableRowItem _item, int _index, boolean _changed)
    {
        items.insertItem(_index, _item);
        if (listener != null)
        {
            listener.onItemInserted(_index,_item);
        }
    }

    @Override
    public void removeAllItems()
    {
        items.clear();
        if (listener != null)
        {
            listener.onRemoveAllItems();
        }
    }

    @Override
    public int getCount()
    {
        return getItemCount();
    }

    @Override
    public void removeItem(int _index, boolean _changed)
    {

        items.removeAt(_index);
        if (listener != null)
        {
            listener.onItemRemoved(_index);
        }
    }

    @Override
    public void notifyDataChanged()
    {
        if (listener != null)
        {
            listener.onDataSetChanged();
        }

    }

    /**
     * Déclenche l'événement <i>item range changed</i>
     *
     * @param _fromIndex
     * @param _toIndex
     */
    @Override
    public void notifyItemRangeChanged(int _fromIndex, int _toIndex)
    {
        if (listener != null)
        {
            // Equal bounds collapse to a single-item event: (3, 3) calls onItemChanged(3).
            if (_fromIndex == _toIndex)
                listener.onItemChanged(_fromIndex);
            else
                listener.onItemRangeChanged(_fromIndex, _toIndex);
        }
    }

    /**
     * @param _item
     * @param _changed
     */
    @Override
    public void addItem(TableRowItem _item, boolean _changed)
    {
        // Appending is an insert at index getItemCount(), so listeners see onItemInserted.
        insertItem(_item, getItemCount(), _changed);
    }

    @Override
    public TableRowItem getItem(int _index)
    {
        // Out-of-range indices give null instead of reaching the list.
        if (_index >= 0 && _index < getItemCount())
        {
            return items.getItem(_index);
        }
        return null;
    }

    @Override
    public int indexOfItem(TableRowItem _item)
    {
        return items.indexOfItem(_item);
    }

    /**
     * @return Le filtre associé
     */
    public Filter getFilter()
    {
        return filter;
    }

    /**
     * Renvoie l'instance de la liste des éléments associés à la zone répétée.
     *
     * @return La liste des éléments associés à la zone répétée.
     */
    public final ItemList getItems()
    {
        return items;
    }

    public void search(String _query, WDAttributZR _attribute, int _searchMode, boolean _in)
    {
        // The first call builds the filter on the current list; later calls only change its
        // criteria. Android's Filter runs the filtering off the calling thread and publishes the
        // result later, so the listener is notified asynchronously.
        if (filter == null)
        {
            filter = new AttributeFilter(this, Objects.requireNonNull(items), _attribute, _searchMode, _in);
        }
        else
        {
            filter.setCriteria(_attribute, _searchMode, _in);
        }
        filter.filter(_query);
    }

    /**
     * Toutes les lignes du modèle, filtre ignoré.
     */
    public final java.util.List<TableRowItem> getRows()
    {
        // A new list, so callers can change it without altering the adapter's rows.
        java.util.ArrayList<TableRowItem> rows = new java.util.ArrayList<TableRowItem>();
        items.copyItemsTo(rows);
        return rows;
    }
}
