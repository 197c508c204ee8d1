/*
 * Exposes Bluetooth Low Energy operations as static functions that check their WDObjet arguments
 * and pass the work to the BluetoothLeManager singleton or to peripheral, service and
 * characteristic objects. Each function that does work opens a WDContexte through
 * openContextWithFlags with the JELLY_BEAN_MR2 version number, runs inside try, and releases the
 * context in finally, so the context is freed whether the call succeeds or throws. Object
 * arguments go through requireTypedObject, which raises an error when the object is missing or of
 * the wrong type. Where a function catches BluetoothException, it reports it through
 * WDErreurManager against the open context and returns its default value. Short overloads supply
 * default timeouts and then call the full form.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothDeviceHolder;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothLeManager;
import fr.pcsoft.wdjava.net.bluetooth.CharacteristicAllocator;
import fr.pcsoft.wdjava.net.bluetooth.ServiceAllocator;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLECaracteristique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEDescripteur;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEPeripherique;
import fr.pcsoft.wdjava.net.bluetooth.WDBTLEService;

import java.util.List;

public class WDAPIBluetoothLE {
    	
		/**
		 * Built once when the class loads, by passing each literal through toXorChars and then
		 * xorDecode. Entries are read by index, as context names for openContextWithFlags and as
		 * message keys for MessageFormatter, so reordering the array shifts the meaning of every
		 * index used below.
		 */
		private static final String[] decodedStrings={
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
		};

	// Returns the object as the requested type, or reports an invalid parameter error.
	private static final <T extends BluetoothDeviceHolder> T requireTypedObject(WDObjet objet, int numParam, Class<T> typeClass, String msgNomFonction) {
		T retour=null;
		// A null result from checkType means the object is not of typeClass, and it is handled the
		// same way as a null argument.
		if (objet!=null) {
			retour = (T) objet.checkType(typeClass);
		}
		// Raises one error with two messages: the first carries the parameter number, and the
		// second carries the object's type name, or an empty name when the object is null,
		// together with the calling function's name.
		if (retour==null) {
			WDErreurManager.raiseError(new String[]{
				MessageFormatter.formatMessage(decodedStrings[22], String.valueOf(numParam)),
				MessageFormatter.formatMessage(decodedStrings[21], objet!=null?objet.getNomType():"", msgNomFonction)
			});
		}
		return retour;
	}

	/**
	 * Looks up one characteristic of a service by name. If findCharacteristic throws
	 * BluetoothException, the error is reported and an empty WDBTLECaracteristique is returned
	 * instead.
	 */
	public static final WDObjet btleRecupereUneCaracteristique(WDObjet objet, String nomCaracteristique) {
		WDObjet retour=new WDBTLECaracteristique(); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[10], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
 		try {
			WDBTLEService service = requireTypedObject(objet,1,WDBTLEService.class,MessageFormatter.getMessage(decodedStrings[0]));
			retour=service.findCharacteristic(nomCaracteristique);
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
 		} finally {
 			contexte.release();
 		}

		return retour;
	}
	
	/**
	 * Returns the matching services of a peripheral as an array, built by WDTableauSimple with a
	 * ServiceAllocator. BluetoothException is not caught here, so it propagates to the caller
	 * after the context has been released.
	 */
	public static final WDObjet btleRecupereTousServices(WDObjet objet, String nomService) {
		WDObjet retour;
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[2], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLEPeripherique peripherique = requireTypedObject(objet,1,WDBTLEPeripherique.class,MessageFormatter.getMessage(decodedStrings[3]));
			List<WDBTLEService> listeServices = peripherique.findServices(nomService, -1);
			retour=new WDTableauSimple(listeServices, new ServiceAllocator());
  		} finally {
 			contexte.release();
 		}
		return retour;
	}

	/**
	 * Single-service variant: on BluetoothException from findService, the error is reported and
	 * the empty WDBTLEService created first is returned.
	 */
	public static final WDObjet btleRecupereUnService(WDObjet objet, String nomService) {
		WDObjet retour=new WDBTLEService(); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[19], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLEPeripherique peripherique = requireTypedObject(objet,1,WDBTLEPeripherique.class,MessageFormatter.getMessage(decodedStrings[3]));
			retour=peripherique.findService(nomService);
 		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
 		} finally {
 			contexte.release();
 		}
		return retour;
	} 
	
	/**
	 * Wraps the list from findCharacteristics in an array that uses CharacteristicAllocator. There
	 * is no catch block, so only the release in finally runs on failure.
	 */
	public static final WDObjet btleRecupereToutesCaracteristiques(WDObjet objet, String nomCaracteristique) {
		WDObjet retour;
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[1], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLEService service = requireTypedObject(objet,1,WDBTLEService.class,MessageFormatter.getMessage(decodedStrings[0]));
			List<WDBTLECaracteristique> listeService = service.findCharacteristics(nomCaracteristique);
			retour=new WDTableauSimple(listeService,new CharacteristicAllocator());
 		} finally {
 			contexte.release();
 		}

		return retour;
	}
	
	/**
	 * Fetches a named descriptor from a characteristic; after a reported BluetoothException the
	 * caller receives an empty WDBTLEDescripteur.
	 */
	public static final WDObjet btleRecupereUnDescripteur(WDObjet objet, String nomDescripteur) {
		WDObjet retour=new WDBTLEDescripteur(); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[18], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLECaracteristique caracteristique = requireTypedObject(objet,1,WDBTLECaracteristique.class,MessageFormatter.getMessage(decodedStrings[13]));
			retour=caracteristique.getDescriptor(nomDescripteur);
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
  		} finally {
 			contexte.release();
 		}

		return retour;
	} 

	/**
	 * Serves two roles depending on the argument. A peripheral yields its connection state as an
	 * integer, and any other object is registered as the connection-state callback.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDObjet btleEtatConnexion(WDObjet objet) {
 		WDObjet retour;
				WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[6], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			// checkType is called directly, not through requireTypedObject, because an object that
			// is not a peripheral is a valid callback here rather than a parameter error.
			WDBTLEPeripherique peripherique = (WDBTLEPeripherique)objet.checkType(WDBTLEPeripherique.class);
			if (peripherique == null) {
				// not a peripheral: the parameter is the connection state callback
				BluetoothLeManager.getInstance().setStateCallback(objet);
				// The callback branch returns a WDVoid built from the message of the same entry
				// that names the context.
				retour=new WDVoid(MessageFormatter.getMessage(decodedStrings[6]));
			} else {
				int wecretour=BluetoothLeManager.getInstance().getConnectionState(peripherique);
				retour=new WDEntier4(wecretour);
			}
		} finally {
			contexte.release();
		}
 		
		return retour;
	}
	
	/**
	 * Callback-only form: it registers the callback with the manager and returns nothing.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleEtatConnexion(Callbackable callBack) {
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[6], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
 		try {
			BluetoothLeManager.getInstance().setStateCallback(callBack);
        } finally {
            contexte.release();
        }
	}
	
	/**
	 * The second parameter does double duty. A WDObjet with a numeric view is taken as a timeout,
	 * and anything else is passed as a callback to connectToDevice. True means the call returned
	 * without a BluetoothException.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleConnecte(WDObjet objet, Callbackable callback) {
		WDBooleen retour = new WDBooleen(false); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[4], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			// Example: btleConnecte(p) passes WDEntier4(5000). That value is numeric, so p is
			// checked as a peripheral and connect receives 5000 converted by getIntFromDuration in
			// MILLISECOND units.
			if (callback instanceof WDObjet && ((WDObjet)callback).checkType(fr.pcsoft.wdjava.core.types.NumericAccessor.class)!=null) {
				WDBTLEPeripherique peripherique = requireTypedObject(objet,1,WDBTLEPeripherique.class, MessageFormatter.getMessage(decodedStrings[3]));
				BluetoothLeManager.getInstance().connect(peripherique, DataConversions.getIntFromDuration((WDObjet)callback, DurationUnit.MILLISECOND));
				retour=new WDBooleen(true);
			} else {
				// In this branch objet is handed to connectToDevice unchecked, so no
				// parameter-type error is raised here.
				BluetoothLeManager.getInstance().connectToDevice(objet, callback);
				retour=new WDBooleen(true);
			}
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			retour=new WDBooleen(false);
		} finally {
			contexte.release();
		}
		
		return retour;
	}
 
	/**
	 * Uses a default timeout of 5000, read as milliseconds by the two-argument form.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleConnecte(WDObjet objet) {
 		return btleConnecte(objet,  new WDEntier4(5000));
	}
	
	/**
	 * Hands the callback to notifyDeviceCount. No BluetoothException is caught, and the context is
	 * released in finally.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleInitialise(Callbackable callBack) {
        WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[9], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
        try {
			BluetoothLeManager.getInstance().notifyDeviceCount(callBack);
        } finally {
            contexte.release();
        }
	}

	/**
	 * Checks that the argument is a peripheral and asks the manager to disconnect it, without
	 * catching BluetoothException.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleDeconnecte(WDObjet objet) {
        WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[5], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
        try {
			WDBTLEPeripherique peripherique = requireTypedObject(objet,1,WDBTLEPeripherique.class,MessageFormatter.getMessage(decodedStrings[3]));
			BluetoothLeManager.getInstance().disconnect(peripherique);
        } finally {
            contexte.release();
        }
   	}
	
	/**
	 * Registers the callback through startListening; a BluetoothException is reported and the
	 * function returns normally.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleEtat(Callbackable callbackNotif) {
 		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[11], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
 		try {
			BluetoothLeManager.getInstance().startListening(callbackNotif);;
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Returns the manager's mapped adapter state as an integer.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDEntier4 btleEtat() {
		WDEntier4 retour;
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[16], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			retour=new WDEntier4(BluetoothLeManager.getInstance().getMappedState());
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			// After the error is reported, -1 is returned in place of a state so callers still
			// receive a WDEntier4.
			retour=new WDEntier4(-1);
		} finally {
			contexte.release();
		}
		return retour;
		 
	}

	
	/**
	 * Default scan length of 10. The two-argument form converts it with DurationUnit.SECOND, so
	 * the scan is requested for 10 seconds.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleListePeripherique(Callbackable callBack) {
 		btleListePeripherique(callBack, new WDEntier4(10));
	} 

	/**
	 * Reads a characteristic's bytes into a new WDBuffer. After a reported BluetoothException the
	 * empty buffer created first is returned.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDBuffer btleCaracteristiqueLitValeur(WDObjet objet) {
		WDBuffer retour = new WDBuffer(); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[14], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLECaracteristique caracteristique = requireTypedObject(objet,1,WDBTLECaracteristique.class,MessageFormatter.getMessage(decodedStrings[13]));
			retour=new WDBuffer(BluetoothLeManager.getInstance().readCharacteristic(caracteristique));
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
		} finally {
			contexte.release();
		}
		return retour;
	}

	/**
	 * Sends the binary form of value, from getDonneeBinaire, to the characteristic. It returns
	 * true only if writeCharacteristic completed without a BluetoothException.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleCaracteristiqueEcritValeur(WDObjet objet, WDObjet value) {
		WDBooleen retour = new WDBooleen(false); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[17], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLECaracteristique caracteristique = requireTypedObject(objet,1,WDBTLECaracteristique.class,MessageFormatter.getMessage(decodedStrings[13]));
			BluetoothLeManager.getInstance().writeCharacteristic(caracteristique, value.getDonneeBinaire());
			retour=new WDBooleen(true);
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			retour=new WDBooleen(false);
		} finally {
			contexte.release();
		}
		return retour;
	}
	
	/**
	 * One-argument form: passes false with a null callback to setNotification, which switches
	 * value-change notification off for the characteristic.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleCaracteristiqueChangementValeur(WDObjet objet) {
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[15], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLECaracteristique caracteristique = requireTypedObject(objet,1,WDBTLECaracteristique.class,MessageFormatter.getMessage(decodedStrings[13]));
			BluetoothLeManager.getInstance().setNotification(caracteristique, false, null);
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Two-argument form: passes true and the callback to setNotification, so the callback receives
	 * the characteristic's value changes.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleCaracteristiqueChangementValeur(WDObjet objet, Callbackable callbackNotificationChangementValeur) {
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[15], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLECaracteristique caracteristique = requireTypedObject(objet,1,WDBTLECaracteristique.class,MessageFormatter.getMessage(decodedStrings[13]));
			BluetoothLeManager.getInstance().setNotification(caracteristique, true, callbackNotificationChangementValeur);
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
		} finally {
			contexte.release();
		}
	}
	
	/**
	 * Descriptor counterpart of the characteristic read. The default empty buffer is what a caller
	 * sees after a reported failure.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDBuffer btleDescripteurLitValeur(WDObjet objet) {
		WDBuffer retour = new WDBuffer(); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[7], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLEDescripteur descripteur = requireTypedObject(objet,1,WDBTLEDescripteur.class,MessageFormatter.getMessage(decodedStrings[8]));
			retour=new WDBuffer(BluetoothLeManager.getInstance().readDescriptor(descripteur));
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
		} finally {
			contexte.release();
		}
		
		return retour;
	}


	/**
	 * Descriptor counterpart of the characteristic write: the result is false when writeDescriptor
	 * throws BluetoothException and true otherwise.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static WDBooleen btleDescripteurEcritValeur(WDObjet objet, WDObjet value)  {
		WDBooleen retour = new WDBooleen(false); // valeur par défaut
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[12], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
			WDBTLEDescripteur descripteur = requireTypedObject(objet,1,WDBTLEDescripteur.class,MessageFormatter.getMessage(decodedStrings[8]));
			BluetoothLeManager.getInstance().writeDescriptor(descripteur, value.getDonneeBinaire());
			retour=new WDBooleen(true);
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
			retour=new WDBooleen(false);
		} finally {
			contexte.release();
		}
		return retour;
	} 

	/**
	 * Converts timeout to whole seconds with getIntFromDuration before calling startScan; the
	 * callback is passed through unchanged.
	 */
	@MethodAnnotation(kind=AndroidVersion.JELLY_BEAN_MR2)
	public static void btleListePeripherique(Callbackable callBack, WDObjet timeout) {
		WDContexte contexte=ContextManager.openContextWithFlags(decodedStrings[20], true, false, fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try {
  			BluetoothLeManager.getInstance().startScan(DataConversions.getIntFromDuration(timeout,DurationUnit.SECOND),callBack);
		} catch (BluetoothException e) {
			WDErreurManager.reportError(contexte,e.getMessage(),e.getErrorCode());
		} finally {
			contexte.release();
		}
		
	}

		/**
		 * Only a one-character string is changed here: its single char is XORed with 0x1c and then
		 * XORed again by xorDecode. Longer or empty strings pass through unchanged.
		 */
		private static char[] toXorChars(String s) {
			char[] ca=s.toCharArray();
			if (ca.length == 1) {
				ca[0] ^= 0x1c;
			}
			return ca;
		}

		// Decodes an obfuscated string with a repeating five-value XOR key.
		private static String xorDecode(char[] ca) {
			// The key cycles through 105, 60, 34, 25, 28 by index modulo 5. For example, index 7
			// gives 7 % 5 = 2 and uses 34. The array passed in is overwritten in place.
			for(int i=0,len=ca.length; len>i; i++){
				int xorMode = i%5;
				char xorValue;
				switch(xorMode) {case 0 : {xorValue=105;}break; case 1 : {xorValue=60;}break;case 2 : {xorValue=34;}break;case 3 : {xorValue=25;}break;default:{xorValue=28;}break;}
				char c=ca[i];
				c ^= xorValue;
				ca[i] = (char)c;
			}
			// intern returns the pooled instance, so equal results share one String object.
			return new String(ca).intern();
		}
	
}
