package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.widget.Filter;

import java.util.Objects;

/**
 * Le filtre de l'adapteur qui notifie le listener du résultat du filtrage.
 *
 */
class AttributeFilter extends BaseFilter
{
    final RepeatedZoneAdapter adapter;

    /**
     * @param _adapter
     * @param _itemList
     * @param _attributeToFilter
     * @param _searchMode
     * @param _inList
     */
    AttributeFilter(RepeatedZoneAdapter _adapter, ItemList _itemList, WDAttributZR _attributeToFilter, int _searchMode, boolean _inList)
    {
        super(Objects.requireNonNull(_itemList), _attributeToFilter, _searchMode, _inList);
        adapter = _adapter;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        // Runs first so the list holds the filtered items before the listener is told.
        super.publishResults(constraint, results);
        if (adapter.listener != null)
        {
            // A non-empty result is a data change; an empty one invalidates the data set.
            if (results.count > 0)
            {
                adapter.listener.onDataSetChanged();
            }
            else
            {
                adapter.listener.onDataSetInvalidated();
            }
            // Always reported, including a count of 0.
            adapter.listener.onFilterData(results.count);
        }
    }
}
