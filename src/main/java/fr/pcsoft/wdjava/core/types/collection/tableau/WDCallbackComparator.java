package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

/**
 * Ordre donné par une procédure de l'application : elle reçoit deux éléments et renvoie
 * un nombre négatif, nul ou positif.
 */
class WDCallbackComparator implements Comparator<WDObjet>
{
    private final WDCallback callback;

    WDCallbackComparator(WDCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public int compare(WDObjet a, WDObjet b)
    {
        WDObjet r = callback.execute(a, b);
        return r == null ? 0 : r.getInt();
    }
}
