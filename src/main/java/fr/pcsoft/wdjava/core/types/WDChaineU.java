/*
 * A string value that marks itself as Unicode and converts raw bytes to text with the charset held
 * in charsetName. Every constructor hands its input to WDChaine, and fromString and fromBytes
 * return WDChaineU, so strings built inside the parent keep this type.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

import java.io.InputStream;

public class WDChaineU extends WDChaine {

	/**
	 * Computed once at class load by running prepareChars and then decodeString; setValeur and
	 * getCharset both read it.
	 */
	public static final String charsetName = decodeString(prepareChars(""));

	public static final ObjectCreator<WDChaineU> CREATOR = new WDChaineUAllocator();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(final byte octets[]) {
		// Bytes are turned into text with charsetName, and the text then goes to the String
		// overload of setValeur.
		setValeur(DataConversions.decodeBytesWith(octets, charsetName));
	}

	public WDChaineU(final double val) {
		super(val);
	}

	public WDChaineU(final boolean val) {
		super(val);
	}

	public WDChaineU(final long val) {
		super(val);
	}

	public WDChaineU(final WDObjet supply) {
		super(supply);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected WDChaine fromString(final String pString) {
		return new WDChaineU(pString);
	}

	public WDChaineU() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCharset() {
		return charsetName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTypeVar() {
		return 16;
	}

	@Override
	protected WDChaine fromBytes(final byte pBytes[]) {
		return new WDChaineU(pBytes);
	}

	public WDChaineU(final InputStream stream) {
		super(stream);
	}

	public WDChaineU(final byte supply[]) {
		super(supply);
	}

	public WDChaineU(final int val) {
		super(val);
	}

	public WDChaineU(final String val) {
		super(val);
	}

	public WDChaineU(final char val) {
		super(val);
	}

	// Decodes an obfuscated string in place with a 5-value rolling XOR key.
	private static String decodeString(final char pSource[]) {
		final int lCount = pSource.length;
		// The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so that
		// character is XORed with 72.
		for (int lIndex = 0; lCount > lIndex; lIndex++) {
			final char lCar = pSource[lIndex];
			int lDecalage = 87;
			switch (lIndex % 5) {
				case 0 :
					lDecalage = 36;
					break;
				case 1 :
					lDecalage = 37;
					break;
				case 2 :
					lDecalage = 72;
					break;
				case 3 :
					lDecalage = 4;
					break;
				case 4 :
					lDecalage = 87;
					break;
				default :
					break;
			}
			// The passed array is overwritten in place, and intern returns the shared canonical
			// String instance.
			pSource[lIndex] = (char)(lCar ^ lDecalage);
		}
		return new String(pSource).intern();
	}

	// Single-character strings get an extra XOR before decoding.
	private static char[] prepareChars(final String pSource) {
		final char lChars[] = pSource.toCharArray();
		// Arrays of any other length come back unchanged.
		if (lChars.length == 1) {
			lChars[0] ^= 0x57;
		}
		return lChars;
	}

	@Override
	public boolean isUnicode() {
		return true;
	}
}
