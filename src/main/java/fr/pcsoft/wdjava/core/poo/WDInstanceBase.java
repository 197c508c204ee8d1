package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.lang.reflect.Constructor;

/**
 * Variable qui désigne une instance (d'une classe, d'un type avancé) : ses lectures, affectations et
 * recherches de type vont à l'instance désignée ; une variable qui n'en désigne aucune n'est pas allouée.
 */
public abstract class WDInstanceBase extends BaseObject
{
	/** La classe des instances que la variable peut désigner. */
	protected final Class<?> proxyClass;

	protected WDInstanceBase(TypeInfo reference, Class<?> proxyClass)
	{
		this.proxyClass = proxyClass;
		if (reference != null)
			setReference(reference);
	}

	protected abstract TypeInfo getReference();

	protected abstract void setReference(TypeInfo reference);

	/**
	 * @return une variable du même type, qui ne désigne aucune instance.
	 */
	public abstract WDInstanceBase creerInstanceNonAllouee();

	/**
	 * @return <code>true</code> si la variable libère son instance à sa remise à zéro.
	 */
	protected boolean isInstanceDynamique()
	{
		return false;
	}

	@Override
	public boolean isAllloue()
	{
		return getReference() != null;
	}

	/**
	 * Désigne une nouvelle instance de la classe, créée par son constructeur sans paramètre.
	 */
	public void allouer()
	{
		try
		{
			Constructor<?> c = ClassLocator.findDefaultConstructor(proxyClass);
			if (c == null)
				WDErreurManager.raiseError(MessageFormatter.format("#CONSTRUCTEUR_INTROUVABLE", ClassLocator.getClassName(proxyClass)));
			else
				setReference((TypeInfo) c.newInstance());
		}
		catch (ReflectiveOperationException e)
		{
			WDErreurManager.report(e);
		}
	}

	/**
	 * La variable ne désigne plus d'instance.
	 */
	@Override
	public void liberer()
	{
		setReference(null);
	}

	/**
	 * @return l'instance désignée ; une erreur est levée si la variable n'est pas allouée.
	 */
	@Override
	public WDObjet getRefProxy()
	{
		TypeInfo reference = getReference();
		if (reference == null)
		{
			WDErreurManager.raiseError(MessageFormatter.format("#OBJET_NON_ALLOUE", ClassLocator.getClassName(proxyClass)));
			return null;
		}
		return (WDObjet) reference;
	}

	@Override
	public <T> T checkType(Class<T> classe)
	{
		T moi = super.checkType(classe);
		if (moi != null)
			return moi;
		TypeInfo reference = getReference();
		return reference instanceof WDObjet ? ((WDObjet) reference).checkType(classe) : null;
	}

	/**
	 * Une instance affectée est désignée par la variable (une autre variable d'instance : la même instance) ;
	 * toute autre valeur est affectée à l'instance désignée.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDInstanceBase autre = valeur instanceof WDInstanceBase ? (WDInstanceBase) valeur : null;
		if (autre != null)
			setReference(autre.getReference());
		else if (proxyClass != null && proxyClass.isInstance(valeur) && valeur instanceof TypeInfo)
			setReference((TypeInfo) valeur);
		else
			super.setValeur(valeur);
	}

	@Override
	public WDObjet getElement(String nom)
	{
		return getRefProxy().getElement(nom);
	}

	@Override
	public WDObjet getElement(String nom, boolean creation)
	{
		return getRefProxy().getElement(nom, creation);
	}

	@Override
	public WDObjet getProp(fr.pcsoft.wdjava.core.EWDPropriete propriete)
	{
		return getRefProxy().getProp(propriete);
	}

	@Override
	public void razVariable()
	{
		if (isInstanceDynamique())
			liberer();
		else if (getReference() instanceof WDObjet)
			((WDObjet) getReference()).razVariable();
	}
}
