/*
 * Key column that reads one fixed property, given at construction, from each object passed to
 * extractProperty, keeping the array it belongs to as owner.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyExtractor implements KeyColumn
{
    final AbstractTableau owner;
    final EWDPropriete wdProperty;

    PropertyExtractor(AbstractTableau pTable, EWDPropriete pAttribut) {
        owner = pTable;
        wdProperty = pAttribut;
    }

    @Override
    public WDObjet extractProperty(WDObjet pObjet) {
        return pObjet.getProp(wdProperty);
    }
}
