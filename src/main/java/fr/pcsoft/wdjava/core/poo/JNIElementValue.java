/*
 * Exposes one element of a JNI-backed array property as a value object. Reads go through
 * getRefProxy, which picks the WDJNIHelper getter from arrayProperty's type code and calls it with
 * the owner's handle, the object and member identifiers, and nIndex. The result goes into a
 * reusable cachedValue wrapper. Writes through setValeur(WDObjet) convert the incoming value to
 * the primitive for that same type code and forward it to a typed overload, each of which calls a
 * WDJNIHelper setter. JNI failures are handed to WDErreurManager, and getRefProxy then returns
 * null.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

class JNIElementValue extends BaseObject {
	/**
	 * Created on the first successful read and reused after that, so every read returns the same
	 * wrapper with its content overwritten; callers holding an earlier result see the new value.
	 */
	private WDObjet cachedValue;
	final WDJNIArrayProperty arrayProperty;
	final int nIndex;
	/**
	 * Message identifiers used by setValeur when a non-JNI object is assigned to an object
	 * element: index 0 formats the error and index 1 supplies its detail text.
	 */
	private static final String[] messageKeys = {
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))};

	JNIElementValue(WDJNIArrayProperty _arrayProperty, int _nIndex) {
		super();
		arrayProperty = _arrayProperty;
		nIndex = _nIndex;
	}


	@Override
	public WDObjet getRefProxy() {
		switch (arrayProperty.getTypeType()) {
		case 2:
			try {
				// Type code 2 reads the element as an int; codes 2 to 7 each pair a native getter
				// with a wrapper class in the same way.
				int retour_=WDJNIHelper.a(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex);
				// The wrapper is built only when none exists, so a cached wrapper keeps the class
				// it had on the first read.
				if (cachedValue==null)
					cachedValue=new WDEntier4();
				cachedValue.setValeur(retour_);
			} catch (WDJNIException e_) {
				WDErreurManager.handleException(e_);
				// On failure the previous cachedValue is kept untouched but not returned.
				return null;
			}
			break;
		case 3:
			try {
				long retour_=WDJNIHelper.e(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex);
				if (cachedValue==null)
					cachedValue=new WDEntier8();
				cachedValue.setValeur(retour_);
			} catch (WDJNIException e_) {
				WDErreurManager.handleException(e_);
				return null;
			}
			break;
		case 4:
			try {
				boolean retour_=WDJNIHelper.c(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex);
				if (cachedValue==null)
					cachedValue=new WDBooleen();
				cachedValue.setValeur(retour_);
			} catch (WDJNIException e_) {
				WDErreurManager.handleException(e_);
				return null;
			}
			break;
		case 5:
			try {
				double retour_=WDJNIHelper.f(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex);
				if (cachedValue==null)
					cachedValue=new WDReel();
				cachedValue.setValeur(retour_);
			} catch (WDJNIException e_) {
				WDErreurManager.handleException(e_);
				return null;
			}
			break;
		case 6:
			try {
				byte[] retour_=WDJNIHelper.g(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex);
				if (cachedValue==null)
					cachedValue=new WDBuffer();
				cachedValue.setValeur(retour_);
			} catch (WDJNIException e_) {
				WDErreurManager.handleException(e_);
				return null;
			}
			break;
		case 7:
			try {
				long retour_=WDJNIHelper.i(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex);
				// Object elements are compared by JNI identifier, and the cast expects cachedValue
				// to come from wrapJniObject. If the element still holds id 42 and the cache wraps
				// 42, the same wrapper is returned; if it now holds 43, a new wrapper replaces it.
				if (cachedValue==null || ((WDJNIIdentifiable)cachedValue).getIdentifiantJNI()!=retour_) {
					cachedValue=arrayProperty.wrapJniObject(retour_);
				}
			} catch (WDJNIException e_) {
				WDErreurManager.handleException(e_);
				return null;
			}
			break;
		// Every code not matched above, including 0 and 1, is read as a string.
		default:
			//chaîne
			try {
				String retour_=WDJNIHelper.d(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex);
				if (cachedValue==null)
					cachedValue=new WDChaine();
				cachedValue.setValeur(retour_);
			} catch (WDJNIException e_) {
				WDErreurManager.handleException(e_);
				return null;
			}
		}
		// Returns the shared cached wrapper, not a fresh copy.
		return cachedValue;
	}


	@Override
	public void release() {
		// Releasing the wrapper and nulling it makes the next getRefProxy build a new one.
		if (cachedValue!=null) {
			cachedValue.release();
			cachedValue = null;
		}
	}

	@Override
	public void setValeur(WDObjet valeur_) {
		// Uses the same type codes as getRefProxy, so a value is converted with the incoming
		// object's own getter (getInt for code 2, and so on) before being written.
		switch (arrayProperty.getTypeType()) {
		case 2:
			setValeur(valeur_.getInt());
			break;
		case 3:
			setValeur(valeur_.getLong());
			break;
		case 5:
			setValeur(valeur_.getDouble());
			break;
		case 4:
			setValeur(valeur_.getBoolean());
			break;
		case 6:
			setValeur(valeur_.getDonneeBinaire());
			break;
		case 7:
			// checkType yields null for values that are not JNI objects; the error is then
			// reported and nothing is written.
			WDJNIIdentifiable identifiable_ = valeur_.checkType(WDJNIIdentifiable.class);
			if (identifiable_!=null) {
				try {
					// Writes only the JNI identifier of the object into the element.
					WDJNIHelper.c(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex, identifiable_.getIdentifiantJNI());
				} catch (WDJNIException e_)	{
					WDErreurManager.handleException(e_);
				}
			} else
				WDErreurManager.reportError(MessageFormatter.formatMessage(messageKeys[0],valeur_.getNomType(),
						MessageFormatter.getMessage(messageKeys[1],new String[0])));
			break;
		default:
			//chaîne
			setValeur(valeur_.getString());
		}
	}


	@Override
	public void setValeur(boolean bval) {
		try {
			// The typed overloads write straight to the element without checking its type code and
			// do not touch cachedValue, so the next getRefProxy reads the value back from native
			// code.
			WDJNIHelper.a(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex, bval);
		} catch (WDJNIException e_) {
			WDErreurManager.handleException(e_);
		}
	}

	@Override
	public void setValeur(int n) {
		try {
			WDJNIHelper.b(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex, n);
		} catch (WDJNIException e_) {
			WDErreurManager.handleException(e_);
		}
	}

	@Override
	public void setValeur(long l) {
		try {
			WDJNIHelper.e(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex, l);
		} catch (WDJNIException e_) {
			WDErreurManager.handleException(e_);
		}
	}

	@Override
	public void setValeur(double dbl) {
		try {
			WDJNIHelper.b(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex, dbl);
		} catch (WDJNIException e_) {
			WDErreurManager.handleException(e_);
		}
	}

	@Override
	public void setValeur(String str) {
		try {
			WDJNIHelper.b(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex, str);
		} catch (WDJNIException e_) {
			WDErreurManager.handleException(e_);
		}
	}

	@Override
	public void setValeur(byte[] buffer) {
		try {
			WDJNIHelper.b(arrayProperty.owner.jniHandle, arrayProperty.getIdentifiantObjet(), arrayProperty.getIdentifiantMembre(), nIndex, buffer);
		} catch (WDJNIException e_) {
			WDErreurManager.handleException(e_);
		}
	}
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i=0;length>i;i++) {
			chars[i]=(char) (chars[i]^new char[]{'-',' ','?','r','6'}[i%5]);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] tbl=s.toCharArray();
		if (tbl.length == 1)
			tbl[0]^=54;
		return tbl;
	}
}
