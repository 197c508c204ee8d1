package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Propriété tableau d'un objet du moteur natif (destinataires et pièces jointes d'un e-mail, en-têtes d'une requête
 * HTTP...) : ses éléments sont dans le moteur, lus et modifiés par leur position ({@link JNIElementValue}) ou par leur
 * nom ({@link JniPropertyProxy}).
 */
public abstract class WDJNIArrayProperty extends AbstractWDCollection
{
	/** L'objet qui tient le tableau. */
	final WDJNIIdentifiable owner;

	protected WDJNIArrayProperty(WDJNIIdentifiable owner)
	{
		this.owner = owner;
	}

	/** @return l'indice de la propriété tableau dans l'objet qui la tient. */
	protected abstract int getArrayPropertyId();

	/** @return le type WLanguage des éléments. */
	public abstract int getElementType();

	/** Indique si les éléments sont des valeurs simples (sinon, des objets du moteur). */
	protected boolean isSimpleType()
	{
		return true;
	}

	/** Indique si des éléments peuvent être ajoutés ou retirés. */
	protected boolean isModifiable()
	{
		return true;
	}

	/** Identifiant du tableau pour le moteur : l'indice de la propriété dans son objet. */
	int getIdentifiantObjet()
	{
		return getArrayPropertyId();
	}

	/** Type des éléments pour le moteur, qui convertit les valeurs selon lui. */
	int getIdentifiantMembre()
	{
		return getElementType();
	}

	/**
	 * @return la nature des éléments : 2 entier, 3 entier long, 4 booléen, 5 réel, 6 buffer, 7 objet du moteur, 1 chaîne.
	 */
	int getTypeType()
	{
		if (!isSimpleType())
			return 7;
		switch (getElementType())
		{
			case 8:
				return 2;
			case 9:
				return 3;
			case 1:
				return 4;
			case 12:
				return 5;
			case 30:
				return 6;
			default:
				return 1;
		}
	}

	/** L'élément autour de l'objet du moteur qui a cet identifiant. */
	WDObjet wrapJniObject(long identifiant)
	{
		return WDJNIIdentifiable.wrap(getElementClass(), identifiant);
	}

	@Override
	public int getTypeCode()
	{
		return getElementType();
	}

	@Override
	public boolean isReadOnly()
	{
		return !isModifiable();
	}

	@Override
	public long size2()
	{
		try
		{
			return WDJNIHelper.getArraySize(owner.jniHandle, getIdentifiantObjet(), getIdentifiantMembre());
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return 0;
		}
	}

	@Override
	public WDObjet getElementAt(long nPos_p)
	{
		return nPos_p < 0 || nPos_p >= size2() ? null : new JNIElementValue(this, (int) nPos_p);
	}

	@Override
	public WDObjet getElementByName(String sKey_p, boolean bPut_p)
	{
		return new JniPropertyProxy(this, sKey_p);
	}

	private boolean refuse()
	{
		if (isModifiable())
			return false;
		WDErreurManager.raiseError(getNomType());
		return true;
	}

	@Override
	public int insertElement(WDObjet oElement_p, int nFin_p)
	{
		if (refuse())
			return 0;
		int indice = (int) size2();
		try
		{
			WDJNIHelper.insertArrayElement(owner.jniHandle, getIdentifiantObjet(), getIdentifiantMembre(), indice);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
			return 0;
		}
		new JNIElementValue(this, indice).setValeur(oElement_p);
		return indice + 1;
	}

	@Override
	public int pushElement(WDObjet oElement_p)
	{
		return insertElement(oElement_p, 0);
	}

	@Override
	public int addElements(int nPos_p, WDObjet[] tElements_p)
	{
		int n = 0;
		for (WDObjet element : tElements_p)
			n = pushElement(element);
		return n;
	}

	@Override
	public void removeRange(int fromIndex, int toIndex)
	{
		if (refuse())
			return;
		try
		{
			for (int i = toIndex - 1; i >= fromIndex; i--)
				WDJNIHelper.removeArrayElement(owner.jniHandle, getIdentifiantObjet(), getIdentifiantMembre(), i);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public void clear()
	{
		if (refuse())
			return;
		try
		{
			WDJNIHelper.clearArray(owner.jniHandle, getIdentifiantObjet(), getIdentifiantMembre());
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public void replaceElement(WDObjet oElement_p, WDObjet oOldelement_p, int nPos_p)
	{
		WDErreurManager.raiseError(getNomType());
	}

	@Override
	public int addFromParcours(Callbackable oSrc_p, int nType_p, int nStartIdx_p, WDObjet[] aOccurrenceFilter_p)
	{
		WDErreurManager.raiseError(getNomType());
		return 0;
	}

	@Override
	public void swapElements(int nPos1_p, int nPos2_p)
	{
		WDErreurManager.raiseError(getNomType());
	}

	@Override
	public void assignFrom(int nStartIdx_p, Callbackable source)
	{
		WDErreurManager.raiseError(getNomType());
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
		return new TypeCheckingLoop(this, this, variable, debut, fin, inverse, selection);
	}
}
