package fr.pcsoft.wdjava.core.poo;

/**
 * Collection d'objets du moteur natif que tient un objet du moteur (les e-mails d'une session de messagerie...).
 */
public abstract class WDJNICollectionProperty extends WDJNIArrayProperty
{
	protected WDJNICollectionProperty(WDJNIIdentifiable owner)
	{
		super(owner);
	}

	/** @return l'indice de la propriété collection dans l'objet qui la tient. */
	protected abstract int getCollectionPropertyId();

	@Override
	protected final int getArrayPropertyId()
	{
		return getCollectionPropertyId();
	}

	@Override
	protected boolean isSimpleType()
	{
		return false;
	}
}
