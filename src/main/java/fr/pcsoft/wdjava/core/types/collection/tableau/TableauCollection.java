package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Vue collection d'un tableau, que parcourt {@link TableauParcours} (POUR TOUT) : les éléments de
 * toutes ses dimensions, ligne après ligne. Ce que le tableau ne sait pas faire lève son erreur.
 */
class TableauCollection implements IWDCollection
{
    private final AbstractTableau owner;

    TableauCollection(AbstractTableau owner)
    {
        this.owner = owner;
    }

    @Override
    public IWDParcours createParcours(WDObjet variable, WDObjet debut, WDObjet fin, WDObjet ordre, boolean inverse, boolean selection)
    {
        return owner.createParcours(variable, debut, fin, ordre, inverse, selection);
    }

    @Override
    public long size2()
    {
        return owner.isAllocated() ? owner.getCount() : 0;
    }

    @Override
    public WDObjet getElementAt(long pos)
    {
        return owner.getElementAt((int) pos);
    }

    @Override
    public int getTypeCode()
    {
        return owner.getElementType();
    }

    @Override
    public Class getElementClass()
    {
        return owner.getAllocateur() != null ? owner.getAllocateur().getClasseWD() : WDObjet.class;
    }

    @Override
    public boolean isReadOnly()
    {
        return owner.isReadOnly();
    }

    @Override
    public int appendElements(WDObjet... elements)
    {
        return owner.append(elements);
    }

    @Override
    public void addElement(WDObjet element)
    {
        owner.addItem(element);
    }

    @Override
    public int pushElement(WDObjet element)
    {
        return owner.append(element);
    }

    @Override
    public void swapElements(int pos1, int pos2)
    {
        owner.swap(pos1, pos2);
    }

    @Override
    public void clear()
    {
        owner.clear();
    }

    @Override
    public void rewind()
    {
        owner.clear();
    }

    @Override
    public void invalidate()
    {
        owner.reverse();
    }

    @Override
    public int addElements(int pos, WDObjet[] elements)
    {
        owner.unsupportedInsert(null);
        return 0;
    }

    @Override
    public int insertElement(WDObjet element, int pos)
    {
        owner.unsupportedInsert(element);
        return 0;
    }

    @Override
    public int addFromParcours(Callbackable source, int type, int startIdx, WDObjet[] filter)
    {
        owner.unsupportedInsert(null);
        return 0;
    }

    @Override
    public WDObjet getElementByName(String key, boolean put)
    {
        owner.unsupportedInsert(null);
        return null;
    }

    @Override
    public void assignFrom(int startIdx, Callbackable source)
    {
        owner.unsupportedInsert(null);
    }

    @Override
    public void replaceElement(WDObjet element, WDObjet oldElement, int pos)
    {
        owner.unsupportedInsert(element);
    }

    @Override
    public void fillElement(WDObjet element, WDObjet... keys)
    {
        owner.unsupportedFill(element, keys);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex)
    {
        owner.unsupportedInsert(null);
    }
}
