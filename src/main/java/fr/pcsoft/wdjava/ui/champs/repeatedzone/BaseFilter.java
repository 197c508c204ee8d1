package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;

/**
 * Filtre des lignes d'une liste sur la valeur d'un attribut : la recherche commence la valeur (mode 0), y est
 * contenue (mode 2) ou lui est égale (autre mode), sans tenir compte de la casse ; les lignes retenues sont celles
 * qui répondent (<code>inList</code>) ou celles qui ne répondent pas. Une recherche vide enlève le filtre.
 */
abstract class BaseFilter extends Filter
{
	private ItemList itemList;
	private WDAttributZR attribute;
	private int searchMode;
	private boolean inList;

	BaseFilter(ItemList itemList, WDAttributZR attribute, int searchMode, boolean inList)
	{
		this.itemList = itemList;
		setCriteria(attribute, searchMode, inList);
	}

	final void setCriteria(WDAttributZR attribute, int searchMode, boolean inList)
	{
		this.attribute = attribute;
		this.searchMode = searchMode;
		this.inList = inList;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{
		FilterResults results = new FilterResults();
		if (constraint == null || constraint.length() == 0)
		{
			results.values = null;
			results.count = itemList.size();
			return results;
		}
		String query = constraint.toString().toLowerCase();
		ArrayList<TableRowItem> kept = new ArrayList<TableRowItem>();
		synchronized (itemList.lock)
		{
			for (TableRowItem item : itemList.items)
			{
				WDObjet value = item.getAttributeValue(attribute.getIndiceAttribut());
				String v = value != null ? value.getString().toLowerCase() : "";
				boolean match = searchMode == 0 ? v.startsWith(query) : (searchMode == 2 ? v.contains(query) : v.equals(query));
				if (match == inList)
					kept.add(item);
			}
		}
		results.values = kept;
		results.count = kept.size();
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results)
	{
		synchronized (itemList.lock)
		{
			itemList.filteredList = (ArrayList<TableRowItem>) results.values;
		}
	}

	void release()
	{
		itemList = null;
		attribute = null;
	}
}
