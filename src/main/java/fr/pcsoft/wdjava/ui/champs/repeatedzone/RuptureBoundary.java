package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Représente les bornes d'une rupture de la zone répétée.
 *
 */
public abstract class RuptureBoundary
{
    /**
     * Null until set by a constructor, and again after reset().
     */
    private WDRuptureZR firstRupture = null;

    private WDRuptureZR lastRupture = null;

    /**
     * @return La première rupture
     */
    public final WDRuptureZR getFirstRupture()
    {
        // Null before construction completes and after reset().
        return firstRupture;
    }

    /**
     * @param _firstRupture
     * @param _lastRupture
     */
    private RuptureBoundary(WDRuptureZR _firstRupture, WDRuptureZR _lastRupture)
    {
        firstRupture = _firstRupture;
        lastRupture = _lastRupture;
    }

    /**
     * Libère les ruptures associées.
     */
    public void reset()
    {
        firstRupture = null;
        lastRupture = null;
    }

    /**
     * @param _firstRupture
     * @param _lastRupture
     * @param _indexMap
     */
    RuptureBoundary(WDRuptureZR _firstRupture, WDRuptureZR _lastRupture, PropertyIndexMap _indexMap)
    {
        this(_firstRupture, _lastRupture);
    }

    /**
     * @return La dernière rupture
     */
    public final WDRuptureZR getLastRupture()
    {
        return lastRupture;
    }

    /**
     * On doit calculer une rupture après cet enregistrement ?
     *
     * @param _item
     * @param _position
     * @param _recursive
     * @return <code>true</code> si on a une rupture à placer après l'enregistrement _position
     */
    public abstract boolean hasBreakAfter(TableRowItem _item, int _position, boolean _recursive);

    /**
     * On doit calculer une rupture avant cet enregistrement ?
     *
     * @param _item
     * @param _position
     * @param _recursive
     * @return <code>true</code> si on a une rupture à placer avant l'enregistrement _position
     */
    public abstract boolean hasBreakBefore(TableRowItem _item, int _position, boolean _recursive);

}
