package fr.pcsoft.wdjava.core.poo;

import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Objet tenu par le moteur natif (e-mail, session de messagerie, requête HTTP...), qui le désigne par son identifiant.
 * Ses propriétés sont lues et modifiées dans le moteur par leur indice ({@link #getPropertyIndex(EWDPropriete)}) ;
 * une propriété tableau est rendue par {@link #getArrayProperty(EWDPropriete)}.
 */
public abstract class WDJNIIdentifiable extends WDObjet
{
	/** Allocateurs des types d'objets du moteur, par classe : chaque type déclare le sien. */
	private static final Map<Class<?>, InternalObjectAllocator<?>> allocateurs = new HashMap<>();

	/** Identifiant de l'objet dans le moteur. */
	public final long jniHandle;

	/** Nouvel objet, créé dans le moteur. */
	protected WDJNIIdentifiable()
	{
		this(WDJNIHelper.createObject());
	}

	/** Objet du moteur qui existe déjà. */
	protected WDJNIIdentifiable(long jniHandle)
	{
		this.jniHandle = jniHandle;
	}

	protected static void registerAllocator(Class<?> classe, InternalObjectAllocator<?> allocateur)
	{
		allocateurs.put(classe, allocateur);
	}

	/** L'objet de la classe donnée autour de l'objet du moteur qui a cet identifiant. */
	static WDObjet wrap(Class<?> classe, long jniHandle)
	{
		try
		{
			Class.forName(classe.getName(), true, classe.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
		return (WDObjet) allocateurs.get(classe).allocate(jniHandle);
	}

	public final long getIdentifiantJNI()
	{
		return jniHandle;
	}

	/** @return l'indice de la propriété dans l'objet du moteur, 0 si le type ne l'a pas. */
	public abstract int getPropertyIndex(EWDPropriete propriete);

	/** @return la propriété tableau, ou <code>null</code> si la propriété n'en est pas une. */
	protected WDObjet getArrayProperty(EWDPropriete propriete)
	{
		return null;
	}

	@Override
	public int getTypeVar()
	{
		return 111;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		int indice = getPropertyIndex(propriete);
		if (indice == 0)
			return super.getProp(propriete);
		WDObjet tableau = getArrayProperty(propriete);
		if (tableau != null)
			return tableau;
		try
		{
			Object valeur = WDJNIHelper.getProperty(jniHandle, indice);
			return valeur instanceof byte[] ? new WDBuffer((byte[]) valeur) : new WDChaine(valeur == null ? "" : valeur.toString());
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		int indice = getPropertyIndex(propriete);
		if (indice == 0 || getArrayProperty(propriete) != null)
		{
			super.setProp(propriete, valeur);
			return;
		}
		try
		{
			WDJNIHelper.setProperty(jniHandle, indice, valeur.checkType(WDBuffer.class) != null ? valeur.getDonneeBinaire() : valeur.getString());
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}
}
