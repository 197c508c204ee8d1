/*
 * Hashes byte arrays for the HashAlgorithm contract with one MessageDigest per instance; the
 * constructor uses LegacyDigest when the algorithm name equals lookupKey and otherwise asks the
 * installed providers, and compute resets before each digest so one instance can be reused.
 */
package fr.pcsoft.wdjava.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestCalculator extends HashAlgorithm {
	static final String lookupKey = decodeString(prepareChars(""));
	private MessageDigest digest = null;

	public DigestCalculator(String algorithm) throws NoSuchAlgorithmException {
		super(algorithm);
		if( algorithm.equals(lookupKey) )
		{
			digest = new LegacyDigest();
		}
		else
		{
			// Throws NoSuchAlgorithmException when no installed provider supports the name, so no
			// instance is created.
			digest = MessageDigest.getInstance(algorithm);
		}
	}

	@Override
	public byte[] compute(byte data[]) {
		digest.reset();
		return digest.digest(data);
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
				key = 8;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 28;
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
			chars[0] = (char)(chars[0] ^ 28);
		}
		return chars;
	}
}
