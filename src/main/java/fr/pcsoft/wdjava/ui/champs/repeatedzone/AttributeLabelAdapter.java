package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.utils.InitialCharSectionIndexer;

/**
 * L'indexeur qui fournit le libellé de chaque élément à partir d'un attribut de la zone répétée.
 *
 */
class AttributeLabelAdapter extends InitialCharSectionIndexer
{
    /**
     * La référence sur la zone répétée.
     */
    final WDZoneRepetee outer;
    
    /**
     * La référence sur l'attribut associé au libellé
     */
    private WDAttributZR attribute;

    public AttributeLabelAdapter(WDZoneRepetee _zoneRepetee, WDAttributZR _attribute)
    {
        outer = _zoneRepetee;
        attribute = _attribute;
        // Registers on the adapter when created; release() undoes this.
        outer.adapter.registerDataSetObserver(this);
    }

    @Override
    public String getItemText(int _position)
    {
        if (_position >= 0 && _position < getItemCount())
        {
            // Assumes the attribute value is not null for items in range.
            return outer.getItemAt(_position).getAttributeValue( attribute.getIndiceAttribut()).getString();
        }
        // Out-of-range positions give an empty label.
        return "";
    }

    @Override
    public int getItemCount()
    {
        return outer.getModelItemCount();
    }

    @Override
    public final void release()
    {
        super.release();
        // Unregisters from the adapter it registered on in the constructor.
        if( outer.adapter != null)
        {
            outer.adapter.unregisterDataSetObserver(this);
        }
        attribute = null;
    }
}
