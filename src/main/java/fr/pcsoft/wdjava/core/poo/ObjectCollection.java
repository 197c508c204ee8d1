package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

/**
 * Collection des objets internes que tient un objet (les pages d'un document, les éléments d'une page...) :
 * leur nombre vient de l'objet qui les tient ; une collection non modifiable refuse ajouts et retraits.
 */
public abstract class ObjectCollection extends AbstractWDCollection
{
	/** L'objet qui tient les éléments de la collection. */
	protected final WDObjet owner;

	protected ObjectCollection(WDObjet owner)
	{
		this.owner = owner;
	}

	/** Nombre d'éléments de la collection. */
	protected abstract int getCount();

	/** Indique si des éléments peuvent être ajoutés ou retirés. */
	protected abstract boolean isModifiable();

	@Override
	public boolean isReadOnly()
	{
		return !isModifiable();
	}

	@Override
	public long size2()
	{
		return getCount();
	}

	@Override
	public WDObjet getElementAt(long nPos_p)
	{
		if (nPos_p < 0 || nPos_p >= getCount())
			return null;
		try
		{
			return (WDObjet) getElementClass().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}

	@Override
	public WDObjet getElementByName(String sKey_p, boolean bPut_p)
	{
		return null;
	}

	private int refuse()
	{
		WDErreurManager.raiseError(getNomType());
		return 0;
	}

	@Override
	public int addElements(int nPos_p, WDObjet[] tElements_p)
	{
		return refuse();
	}

	@Override
	public int pushElement(WDObjet oElement_p)
	{
		return refuse();
	}

	@Override
	public int insertElement(WDObjet oElement_p, int nFin_p)
	{
		return refuse();
	}

	@Override
	public int addFromParcours(Callbackable oSrc_p, int nType_p, int nStartIdx_p, WDObjet[] aOccurrenceFilter_p)
	{
		return refuse();
	}

	@Override
	public void swapElements(int nPos1_p, int nPos2_p)
	{
		refuse();
	}

	@Override
	public void assignFrom(int nStartIdx_p, Callbackable source)
	{
		refuse();
	}

	@Override
	public void replaceElement(WDObjet oElement_p, WDObjet oOldelement_p, int nPos_p)
	{
		refuse();
	}

	@Override
	public void clear()
	{
		refuse();
	}

	@Override
	public void removeRange(int fromIndex, int toIndex)
	{
		refuse();
	}

	@Override
	public void rewind()
	{
	}

	@Override
	public void invalidate()
	{
	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet debut, WDObjet fin, WDObjet ordre, boolean inverse, boolean selection)
	{
		return new CollectionParcours(this, variable, debut, fin, inverse, selection);
	}
}
