package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.KeyValueItem;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Valeur nommée : une clé et la valeur qu'elle désigne (une propriété d'un objet, l'élément d'une collection
 * de paires clé-valeur). La valeur de l'objet est celle qu'il tient.
 *
 * @param <K> le type de la clé.
 */
public abstract class KeyValueObject<K> extends WDObjet implements KeyValueEntry<K, WDObjet>, KeyValueItem
{
	protected K key;
	protected WDObjet value;

	protected KeyValueObject()
	{
	}

	protected KeyValueObject(K key, WDObjet value)
	{
		this.key = key;
		this.value = value;
	}

	@Override
	public K getKey()
	{
		return key;
	}

	@Override
	public WDObjet getValue()
	{
		return value;
	}

	@Override
	public boolean hasKey()
	{
		return key != null;
	}

	@Override
	public boolean isValid()
	{
		return value != null;
	}

	@Override
	public boolean isSerializable()
	{
		return true;
	}

	/** Code du type WLanguage de l'objet. */
	protected abstract int getTypeCode();

	@Override
	public int getTypeVar()
	{
		return getTypeCode();
	}

	/** Les propriétés que l'objet gère. */
	public abstract EWDPropriete[] getSupportedProperties();

	public EWDPropriete[] getProprietes()
	{
		return getSupportedProperties();
	}

	@Override
	public WDObjet getValeur()
	{
		return value != null ? value.getValeur() : WDObjet.NULL;
	}

	/** ..Nom : la clé ; ..Occurrence : voir {@link #getOccurrence()}. */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
				return new WDChaine(key != null ? key.toString() : "");
			case PROP_OCCURRENCE:
				return getOccurrence();
			default:
				return super.getProp(propriete);
		}
	}

	/** Une valeur collection donne son nombre d'éléments, une autre valeur 0. */
	@Override
	public WDEntier4 getOccurrence()
	{
		IWDCollection collection = value != null ? value.checkType(IWDCollection.class) : null;
		return collection != null ? ((WDObjet) collection).getOccurrence() : new WDEntier4(0);
	}

	/**
	 * La propriété gérée de ce nom (sans tenir compte de la casse), ou <code>null</code>.
	 */
	protected WDObjet getPropertyAccessor(String nom)
	{
		return getPropertyByName(nom, getSupportedProperties());
	}
}
