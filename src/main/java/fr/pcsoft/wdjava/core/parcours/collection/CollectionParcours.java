package fr.pcsoft.wdjava.core.parcours.collection;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours (POUR TOUT) des éléments d'une collection, par leur position.
 */
public class CollectionParcours implements IWDParcours
{
	protected final IWDCollection source;
	/** Variable qui reçoit l'élément courant (peut être nulle). */
	protected final WDObjet variable;
	/** Variable qui reçoit l'indice (base 1) de l'élément courant (peut être nulle). */
	protected final WDObjet indexVariable;
	protected final WDObjet limit;
	protected final boolean reverse;
	protected final boolean limitType;
	protected WDObjet currentElement;
	private int index;
	private boolean started;

	public CollectionParcours(IWDCollection source, WDObjet variable, WDObjet indexVariable, WDObjet limit, boolean reverse, boolean limitType)
	{
		this.source = source;
		this.variable = variable;
		this.indexVariable = indexVariable;
		this.limit = limit;
		this.reverse = reverse;
		this.limitType = limitType;
		reset();
	}

	/**
	 * Vérifie la source au début du parcours.
	 */
	protected void checkSource()
	{
	}

	/**
	 * Vérifie l'élément courant avant qu'il ne soit donné au parcours.
	 */
	protected void checkCurrentElement()
	{
	}

	@Override
	public boolean testParcours()
	{
		if(!started)
		{
			started = true;
			checkSource();
		}
		index += reverse ? -1 : 1;
		if(index < 0 || index >= source.size2())
		{
			currentElement = null;
			return false;
		}
		currentElement = source.getElementAt(index);
		checkCurrentElement();
		if(variable != null)
			variable.setValeur(currentElement);
		if(indexVariable != null)
			indexVariable.setValeur(DataConversions.toOneBased(index));
		return true;
	}

	@Override
	public Object getElementCourant()
	{
		return currentElement;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return variable != null ? variable : currentElement;
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public WDObjet getSource()
	{
		return (WDObjet) source;
	}

	@Override
	public void reset()
	{
		index = reverse ? (int) source.size2() : -1;
		currentElement = null;
	}

	@Override
	public void finParcours()
	{
	}

	@Override
	public void release()
	{
		currentElement = null;
	}
}
