package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Élément d'un tableau associatif : sa clé, sa valeur, et son rang parmi les éléments de même clé (base 0).
 */
class AssociativeEntry
{
    final WDObjet key;
    final WDObjet element;
    final int index;

    AssociativeEntry(WDObjet key, WDObjet element, int index)
    {
        this.key = key;
        this.element = element;
        this.index = index;
    }
}
