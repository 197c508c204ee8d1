/*
 * Exposes one named property of a JNI-side object as a WDObjet, reading and writing it through
 * WDJNIHelper with the handle and object and member identifiers taken from the parent
 * WDJNIArrayProperty. The parent's type code selects the accessor: 2 int, 3 long, 4 boolean, 5
 * double, 6 binary, 7 JNI object, and anything else string. getRefProxy reads the current native
 * value into a cached wrapper that is reused across calls, while each setValeur overload writes
 * straight to the native side without touching that cache. JNI failures are passed to
 * WDErreurManager.handleException instead of propagating.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

class JniPropertyProxy extends BaseObject
{
	/**
	 * Objet qui va contenir la valeur de la propriété JNI
	 */
	private WDObjet cachedValue;
	private final WDJNIArrayProperty parent;
	private final String strName;

	/**
	 * Queries the native side on every call, so the returned object reflects the property at call
	 * time rather than a snapshot; returns null after a JNI error has been reported.
	 */
	@Override
	public WDObjet getRefProxy()
	{
		try
		{
			switch (this.parent.getTypeType())
			{
				case 2: // entier sur 4 octets
					int lIntValue = WDJNIHelper.getIntProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName);
					// Allocating only when nothing is cached means repeated reads hand back the
					// same wrapper instance with a new value.
					if(this.cachedValue==null)
					{
						this.cachedValue =new WDEntier4();
					}
					this.cachedValue.setValeur(lIntValue);
					break;
				case 3: // entier sur 8 octets
					long lLongValue = WDJNIHelper.getLongProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName);
					if(this.cachedValue==null)
					{
						this.cachedValue =new WDEntier8();
					}
					this.cachedValue.setValeur(lLongValue);
					break;
				case 4: // booléen
					boolean lBoolValue =WDJNIHelper.getBooleanProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName); 
					if(this.cachedValue==null)
					{
						this.cachedValue =new WDBooleen();
					}
					this.cachedValue.setValeur(lBoolValue);
					break;
				case 5: // réel
					double lDoubleValue = WDJNIHelper.getDoubleProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName);
					if(this.cachedValue==null)
					{
						this.cachedValue =new WDReel();
					}
					this.cachedValue.setValeur(lDoubleValue);
					break;					
				case 6: // buffer
					byte[] lByteValue =WDJNIHelper.getBinaryProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName); 
					if(this.cachedValue==null)
					{
						this.cachedValue =new WDBuffer();
					}
					this.cachedValue.setValeur(lByteValue);
					break;
				// Although default is written before case 7, Java matches case labels regardless
				// of their order, so code 7 still reaches the object branch and only unmatched
				// codes read a string.
				default: // chaîne
					String lStringValue = WDJNIHelper.getStringProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName);
					if(this.cachedValue==null)
					{
						this.cachedValue =new WDChaine();
					}
					this.cachedValue.setValeur(lStringValue);
					break;
				case 7: // objet JNI
					long lJniId = WDJNIHelper.getObjectProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName);
					// The object wrapper is rebuilt only when nothing is cached or the cached
					// identifier differs: with cached id 42, a fetched 42 keeps the same wrapper,
					// while a fetched 43 is wrapped anew through the parent.
					if (cachedValue==null || ((WDJNIIdentifiable)cachedValue).getIdentifiantJNI()!=lJniId)
					{
						this.cachedValue = this.parent.wrapJniObject(lJniId);
					}
					break;				
			}
		}
		catch (WDJNIException e1)
		{
			// Returning here leaves any earlier cached value untouched.
			WDErreurManager.handleException(e1);
			return null;
		}
		return this.cachedValue;
	}

	@Override
	public void release()
	{
		// The null check lets release be called more than once; afterwards the next read allocates
		// a fresh wrapper.
		if(cachedValue!=null)
		{
			cachedValue.release();
			cachedValue =null;
		}		
	}

	@Override
	public WDObjet getProp(EWDPropriete pPropriete)
	{
		try
		{
			// PROP_EXISTE and PROP_VIDE are answered by asking the native side whether the named
			// property exists, PROP_VIDE being its negation; all other properties defer to
			// BaseObject.
			switch (pPropriete)
			{
				case PROP_EXISTE:
					return new WDBooleen(WDJNIHelper.hasProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName));
				case PROP_VIDE:
					return new WDBooleen(!WDJNIHelper.hasProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName));
				default:
					return super.getProp(pPropriete);
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
		// Reached only after a JNI error has been reported.
		return null;
	}

	/**
	 * Each typed setter writes directly to the native property and leaves cachedValue stale until
	 * the next getRefProxy call refreshes it.
	 */
	@Override
	public void setValeur(int pIntValue)
	{
		try
		{
			WDJNIHelper.setIntProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName, pIntValue);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public void setValeur(long pLongValue)
	{
		try
		{
			WDJNIHelper.setLongProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName, pLongValue);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public void setValeur(double pDoubleValue)
	{
		try
		{
			WDJNIHelper.setDoubleProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName, pDoubleValue);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public void setValeur(boolean pbBooleen)
	{
		try
		{
			WDJNIHelper.setBooleanProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName, pbBooleen);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public void setValeur(String pStrValue)
	{
		try
		{
			WDJNIHelper.setStringProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName, pStrValue);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	@Override
	public void setValeur(byte[] pBufferValue)
	{
		try
		{
			WDJNIHelper.setBinaryProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName, pBufferValue);
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}
	}

	/**
	 * The parent's type code, not the argument's own type, decides which getter converts the
	 * argument and which typed setter receives it.
	 */
	@Override
	public void setValeur(WDObjet pObjet)
	{
		//Test suivant :
		//- est ce que l'object courant est du type de celui de la propriété
		//- si oui alors on récupére son JNI ID et on le passe en paramètre
		try
		{
			switch (parent.getTypeType()) {
				case 2:
					setValeur(pObjet.getInt());
					break;
				case 3:
					setValeur(pObjet.getLong());
					break;
				case 4: 
					setValeur(pObjet.getBoolean());
					break;
				case 5: 
					setValeur(pObjet.getDouble());
					break;
				case 6: 
					setValeur(pObjet.getDonneeBinaire());
					break;
				case 7:
					// For type 7 the argument must be a WDJNIIdentifiable whose JNI identifier is
					// passed on; otherwise an error naming the argument's type is reported and
					// nothing is written.
					WDJNIIdentifiable lJNIPtr = pObjet.checkType(WDJNIIdentifiable.class);				
					if(lJNIPtr!=null) {
						WDJNIHelper.setObjectProperty(parent.owner.jniHandle, this.parent.getIdentifiantObjet(), this.parent.getIdentifiantMembre(), this.strName, lJNIPtr.getIdentifiantJNI());
					} else {
						WDErreurManager.reportError(MessageFormatter.getErrorMessage(encodedStrings[1], pObjet.getNomType(),MessageFormatter.getMessage(encodedStrings[0])));
					}
					break;
				default:
					// Any unrecognised type code is written as the argument's string form.
					setValeur(pObjet.getString());
					break;
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.handleException(e);
		}		
	}

	/**
	 * Nothing is read at construction; the first native access happens in getRefProxy, getProp or
	 * a setter.
	 */
	JniPropertyProxy(WDJNIArrayProperty pParent,String pStrName)
	{
		this.parent =pParent;
		this.strName =pStrName;
	}
	// Chaînes constantes encodées
	private final static String[] encodedStrings =
	{
		decrypt(stringToChars("")),decrypt(stringToChars(""))
	};
	// Décodage par XOR avec une clé qui dépend de la position du caractère
	private final static String decrypt(final char[] pStrToBeDecoded)
	{
		// Each character is XORed in place with one of five keys chosen by its index modulo 5, so
		// the array passed in is modified; the result is interned.
		final int lNbBytes=pStrToBeDecoded.length;
		for(int i=0; i<lNbBytes;i++ )
		{
			final int lKey;
			switch(i%5)
			{
				case 0: lKey=51; break;
				case 1: lKey=86; break;
				case 2: lKey=82; break;
				case 3: lKey=41; break;
				default: lKey=49; break;
			}
			pStrToBeDecoded[i]^=lKey;
		}
		return new String(pStrToBeDecoded).intern();
	}
	private final static char[] stringToChars(final String pStr)
	{
		final char[] lCars =pStr.toCharArray();
		// Only a one-character input is altered, by XOR with 0x31; any other length comes back as
		// its plain char array.
		if(lCars.length == 1)
		{
			lCars[0]^=0x31;
		}
		return lCars;
	}		
}
