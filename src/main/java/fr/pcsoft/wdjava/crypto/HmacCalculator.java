/*
 * Computes keyed HMAC values over byte arrays: the private constructor obtains a Mac for the
 * algorithm name, and setKey must initialise it before compute is called, since compute resets and
 * finalises that same Mac on each call. Keys are compared by content, so setting an equal key
 * again skips reinitialising.
 */
package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class HmacCalculator extends HashAlgorithm {
	private static final String lookupKey = decodeString(prepareChars(""));

	private Mac mac = null;
	private byte[] key = null;

	public HmacCalculator(String algorithm,byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
		this(algorithm);
		setKey(key);
	}

	public void setKey(byte[] key) throws InvalidKeyException {
		// Clé identique à celle déjà en place : rien à faire
		if( key!=null && this.key!=null && Arrays.equals(key , this.key) )
		{
			return;
		}
		// A null or empty key goes to WDErreurManager.raiseError before anything is stored;
		// SecretKeySpec itself rejects a null or empty key with IllegalArgumentException.
		if( key==null || key.length==0 )
		{
			WDErreurManager.raiseError(MessageFormatter.getMessage(lookupKey, new String[0]));
		}
		// The caller's array is stored by reference, so later changes to it also change what the
		// equality check above compares against.
		this.key = key;
		mac.init(new SecretKeySpec(key, getAlgorithm()));
	}

	private HmacCalculator(String algorithm) throws NoSuchAlgorithmException {
		super(algorithm);
		mac = Mac.getInstance(algorithm);
	}

	@Override
	public byte[] compute(byte data[]) {
		mac.reset();
		return mac.doFinal(data);
	}

	private static String decodeString(char[] data) {
		int dataLen = data.length;
		for( int i=0;dataLen>i;i++ )
		{
			char character = data[i];
			int key;
			switch( i % 5 )
			{
			case 0:
				key = 54;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 18;
				break;
			}
			data[i] = (char)(character ^ key);
		}

		return (new String(data)).intern();
	}
	private static char[] prepareChars(String input) {
		char[] chars = input.toCharArray();
		if( chars.length == 1 )
		{
			chars[0] = (char)(chars[0] ^ 18);
		}
		return chars;
	}
}
