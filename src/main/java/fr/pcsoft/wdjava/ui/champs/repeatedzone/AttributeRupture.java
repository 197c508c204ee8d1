/*
 * Decides where rupture rows fall by comparing one attribute's value between neighbouring rows of
 * the zone. Each test compares the row at position with its neighbour through getItemAt. A break
 * occurs when the values differ by opDiff or when exactly one of them is null. With recursive set
 * and no difference, the question passes to the rupture just before this one in the zone's
 * ruptures list, so a break at that earlier rupture also breaks here.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Représente la gestion de rupture sur la valeur d'un attribut associé à la zone.
 *
 */
public class AttributeRupture extends RuptureBoundary
{
    final WDZoneRepetee outer;

    private WDAttributZR attribute = null;

    /**
     * @param _zoneRepeteeEx
     * @param _firstRupture
     * @param _lastRupture
     * @param attributRupture
     */
    public AttributeRupture(	WDZoneRepetee _zoneRepeteeEx, WDRuptureZR _firstRupture, WDRuptureZR _lastRupture,	WDAttributZR attributRupture)
    {
    	super(_firstRupture, _lastRupture, null);
        outer = _zoneRepeteeEx;
        attribute = attributRupture;
    }

    @Override
    public void reset()
    {
        super.reset();
        attribute = null;
    }

    @Override
    public boolean hasBreakAfter(TableRowItem item, int position, boolean recursive)
    {
        // The last row always has a break after it; with 3 items, position 2 returns true.
        if (position >= outer.getItemCount() - 1)
            return true;
        int index = attribute.getIndiceAttribut();
        WDObjet v1 = item.getAttributeValue(index);
        WDObjet v2 = outer.getItemAt(position + 1).getAttributeValue(index);
        // Two nulls count as equal; one null against a value counts as a change.
        if ((v1 != null && v2 != null && v1.opDiff(v2)) || ((v1 == null || v2 == null) && v1 != v2))
        {
            return true;
        }
        else if (recursive)
        {
            int p = outer.ruptures.indexOf(this);
            if (p > 0)
            {
                return outer.ruptures.get(p - 1).hasBreakAfter(item, position, recursive);
            }
        }
        return false;
    }

    @Override
    public boolean hasBreakBefore(TableRowItem item, int position, boolean recursive)
    {
        // The first row always has a break before it.
        if (position == 0)
            return true;
        int index = attribute.getIndiceAttribut();
        WDObjet v1 = item.getAttributeValue(index);
        WDObjet v2 = outer.getItemAt(position - 1).getAttributeValue(index);
        if ((v1 != null && v2 != null && v1.opDiff(v2)) || ((v1 == null || v2 == null) && v1 != v2))
        {
            return true;
        }
        else if (recursive)
        {
            int p = outer.ruptures.indexOf(this);
            if (p > 0)
            {
                return outer.ruptures.get(p - 1).hasBreakBefore(item, position, recursive);
            }
        }
        return false;
    }

    /**
     * @return L'indice de l'attribut utilisé
     */
    public final int getAttributIndex()
    {
        return attribute.getIndiceAttribut();
    }
}
