package fr.pcsoft.wdjava.core.parcours.collection;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours (POUR TOUT) des éléments d'une collection, du premier au dernier.<br>
 * La variable de parcours reçoit la valeur de chaque élément, la variable d'indice (si elle est donnée) son indice
 * (à partir de 1). {@link #validate()} est appelé sur chaque élément courant avant qu'il soit rendu.
 */
public abstract class AbstractCollectionParcours implements IWDParcours
{
	protected final IWDCollection collection;

	private final WDObjet variable;

	private final WDObjet indice;

	/** L'élément courant. */
	protected WDObjet currentElement = null;

	private int index = -1;

	protected AbstractCollectionParcours(IWDCollection collection, WDObjet variable, WDObjet indice, WDObjet pas, boolean surPlace, boolean filtreSurRuptures)
	{
		this.collection = collection;
		this.variable = variable;
		this.indice = indice;
	}

	/**
	 * Contrôle de l'élément courant, avant qu'il soit rendu.
	 */
	protected void validate()
	{
	}

	@Override
	public boolean testParcours()
	{
		index++;
		if (index >= collection.size2())
			return false;
		currentElement = collection.getElementAt(index);
		validate();
		if (variable != null)
			variable.setValeur(currentElement);
		if (indice != null)
			indice.setValeur(DataConversions.toOneBased(index));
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
		return (WDObjet) collection;
	}

	@Override
	public void reset()
	{
		index = -1;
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
