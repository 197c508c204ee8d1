/*
 * Exposes Bluetooth operations as static functions that return the runtime's wrapper types and
 * delegate the work to the BluetoothManager2 singleton. Each annotated function opens a context
 * named by an entry of encodedStrings, calls the manager, and releases the context in a finally
 * block, so release happens whether the call returns or throws. Where BluetoothException is
 * caught, it is passed to WDErreurManager.raiseError with its message and code, and the function
 * then returns a fallback value (false, -1 or an empty string). The shorter overloads only fill in
 * default arguments and forward to the full version.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;

public class WDAPIBluetooth {

    /**
     * Filled once at class load. The index chosen in each function selects its context name, and
     * both btEtat overloads share index 1.
     */
    private static final String[] encodedStrings = { decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
    };

	//========================================================================================
	// FONCTION Bluetooth

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDChaine btInfoPeripherique(int ai, int aj) {
		// There is no catch here, so any exception from getDeviceInfo reaches the caller, with the
		// context still released by the finally block.
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[3], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			return new WDChaine(BluetoothManager2.getInstance().getDeviceInfo(ai, aj));

		} finally {
			contexte.release();
		}
	}

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDBooleen btAccepteConnexion() {
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[6], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			return new WDBooleen(BluetoothManager2.getInstance().acceptConnection());

		} catch (BluetoothException e) {
			// If raiseError returns normally, control runs through finally and then falls through
			// to the fallback return below.
			WDErreurManager.raiseError(contexte, e.getMessage(), e.getErrorCode());

		} finally {
			contexte.release();
		}
		// Reached only after a caught BluetoothException, since a successful call returns from
		// inside the try.
		return new WDBooleen(false);
	}

	public static WDEntier4 btActive() {
		// With no argument, power is requested on by passing true.
		return btActive(true);
	}

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDEntier4 btActive(boolean z) {
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[2], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			return new WDEntier4(BluetoothManager2.getInstance().setPowerState(z));

		} catch (BluetoothException e) {
			WDErreurManager.raiseError(contexte, e.getMessage(), e.getErrorCode());

		} finally {
			contexte.release();
		}
		// A -1 result marks the failure path as separate from any value that setPowerState
		// returned.
		return new WDEntier4(-1);
	}

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static void btEtat(Callbackable callback) {
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[1], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			// Hands the callback to the manager and returns nothing, unlike the btEtat overload
			// that returns a WDEntier4.
			BluetoothManager2.getInstance().startListening(callback);

		} catch (BluetoothException e) {
			WDErreurManager.raiseError(contexte, e.getMessage(), e.getErrorCode());

		} finally {
			contexte.release();
		}
	}

	public static WDBooleen btChangeVisibilite(boolean z) {
		// When no second argument is given, 120 is passed as the second argument to
		// changeVisibility.
		return btChangeVisibilite(z, 120);
	}

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDBooleen btChangeVisibilite(boolean bl, int l) {
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[4], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			return new WDBooleen(BluetoothManager2.getInstance().changeVisibility(bl, l));

		} catch (BluetoothException e) {
			WDErreurManager.raiseError(contexte, e.getMessage(), e.getErrorCode());

		} finally {
			contexte.release();
		}
		return new WDBooleen(false);
	}

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDBooleen btEstVisible() {
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[0], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			return new WDBooleen(BluetoothManager2.getInstance().isVisible());

		} catch (BluetoothException e) {
			WDErreurManager.raiseError(contexte, e.getMessage(), e.getErrorCode());

		} finally {
			contexte.release();
		}
		return new WDBooleen(false);
	}

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDEntier4 btEtat() {
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[1], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			return new WDEntier4(BluetoothManager2.getInstance().getMappedState());

		} catch (BluetoothException e) {
			WDErreurManager.raiseError(contexte, e.getMessage(), e.getErrorCode());

		} finally {
			contexte.release();
		}
		return new WDEntier4(-1);
	}

	public static WDChaine btListePeripherique() {
		// Supplies every default at once: i=0, j=240, k=10, l=0. The one-, two- and three-argument
		// overloads chain through each other to reach the same defaults.
		return btListePeripherique(0, 240, 10, 0);
	}

	public static WDChaine btListePeripherique(int i) {
		return btListePeripherique(i, 240);
	}

	public static WDChaine btListePeripherique(int i, int j) {
		return btListePeripherique(i, j, 10);
	}

	public static WDChaine btListePeripherique(int i, int j, int k) {
		return btListePeripherique(i, j, k, 0);
	}

	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDChaine btListePeripherique(int i, int j, int k, int l) {
		WDContexte contexte = ContextManager.openContextWithFlags(encodedStrings[5], true, false, AndroidVersion.ECLAIR.getNumero());
		try{
			// Only i equal to 1 yields true for the first listDevices argument. Any other value,
			// such as 0 or 2, yields false.
			return new WDChaine(BluetoothManager2.getInstance().listDevices(i == 1, j, k));

		} catch (BluetoothException e) {
			WDErreurManager.raiseError(contexte, e.getMessage(), e.getErrorCode());

		} finally {
			contexte.release();
		}
		// A failed listing yields an empty string rather than null.
		return new WDChaine("");
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decodeString( char[] ca ) {
		final int iLgStringEncoded = ca.length ;
		for( int i = 0; iLgStringEncoded > i; i++ ) {
			// The key value depends on the position modulo 5. For example, index 7 gives 7 % 5 =
			// 2, so that character is XORed with 0x7d.
			switch( i % 5 ) {
				case 0:
					ca[i] ^= (char)0x54;
					break ;
				case 1:
					ca[i] ^= (char)0x1e ;
					break ;
				case 2:
					ca[i] ^= (char)0x7d ;
					break ;
				case 3:
					ca[i] ^= (char)0x30;
					break ;
				default :
					ca[i] ^= (char)0x60 ;
					break ;
			}
		}
		// intern returns the canonical pooled instance, so equal decoded names share one String
		// object.
		return (new String(ca)).intern() ;
	}

	private static char [] toCharArray(String sonstringmerdique)
	{
		// String.toCharArray returns a new array, so the in-place XOR in decodeString never alters
		// the literal it was given.
		char [] res =  sonstringmerdique.toCharArray() ;
		// A one-character input is XORed with 0x60 here and then with 0x54 in decodeString, since
		// index 0 uses that key. The character therefore ends up XORed with both values.
		if( res.length == 1 ) res[0] = (char)(res[0]^(char)0x60)  ;
		return res ;
	}
}
