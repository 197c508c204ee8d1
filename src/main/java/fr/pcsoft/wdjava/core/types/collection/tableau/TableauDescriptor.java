package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Ce que l'on sait d'un tableau sans connaître son genre (simple, dynamique, fixe).
 */
public interface TableauDescriptor
{
    int getDimensionCount();

    int getElementType();

    IWDAllocateur getAllocateur();

    /** Nombre total d'éléments (toutes dimensions). */
    long getNbElements();

    /** Nombre de dimensions. */
    int getNbDimensions();

    /** Le tableau est alloué et a au moins un élément. */
    boolean estRempli();

    void clear();

    /** Le tableau est associatif. */
    boolean isTableauAssociatif();

    /** Ajoute un élément à la fin du tableau. */
    void addItem(WDObjet element);

    /** Variable de parcours des éléments : un élément neuf, du type des éléments. */
    default WDObjet getElementDescriptor()
    {
        return fr.pcsoft.wdjava.core.allocation.ObjectAllocator.create(getElementType(), getAllocateur());
    }

    /** Genre du tableau : 2 associatif, 1 sinon. */
    default int getArrayType()
    {
        return isTableauAssociatif() ? 2 : 1;
    }

    /** Type commun des éléments, 0 s'ils n'en ont pas. */
    default int getCommonTypeVar()
    {
        return getElementType();
    }
}
