/*
 * Holds a 256-bit key as exactly 32 bytes, built from a raw array or a hex string, and compared,
 * hashed and printed by content. Equality and ordering both go through WDChaine.compareBytes on
 * the byte arrays, while hashCode uses Arrays.hashCode.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.utils.BinaryEncoder;

import java.util.Arrays;

public final class Key256 implements Comparable<Key256>{
	private static String decodeChars(char [] strToDecode){
		for (int b = 0,l = strToDecode.length; l > b; ++b) {
			char c = strToDecode[b];
			switch (b % 5) {				
				case 0:
					strToDecode[b] = (char) (c ^ (char) 29);
					break;
				case 1:
					strToDecode[b] = (char) (c ^ (char) 24);
					break;
				case 2:
					strToDecode[b] = (char) (c ^ (char) 58);
					break;
				case 3:
					strToDecode[b] = (char) (c ^ (char) 11);
					break;
				case 4:
				default:
					strToDecode[b] = (char) (c ^ (char) 27);
					break;
			}
		}
		return new String(strToDecode).intern();
	}	
	private static char [] stringToChars(String strToChar){
		 final char[] k = strToChar.toCharArray();
		 if(k.length == 1){
			k[0] ^=(char)27;
		 }
		 return k; 
	}
	private static final String exceptionMessageKey ;
	static {
		exceptionMessageKey =  decodeChars(stringToChars(""));
	} 
	private byte[] bytes;
	/**
	 * Construit une clé à partir de 32 octets ; tout autre tableau donne une clé à zéro.
	 */
	Key256(byte [] b) {
		if((b == null)||(b.length != 32)){
			bytes = new byte[32];
		}else {
			// The given array is kept without copying, so a caller that later changes it changes
			// the key; getBytes hands out a clone instead.
			bytes = b;
		}
	}
	@Override
	public int compareTo(final Key256 autre) {
    	return WDChaine.compareBytes(bytes,autre.bytes,false);
	}
	
	/**
	 * @return une copie des 32 octets de la clé.
	 */
	public static byte[] getBytes(final Key256 cle){
		return cle.bytes.clone();
	}

	public static Key256 fromHex(final String hexString){
		final byte [] tmp = BinaryEncoder.decode(hexString,0,512);
		// A decode result that is null or not 32 bytes long is rejected with
		// IllegalArgumentException instead of falling back to the constructor's default.
		if(tmp == null || tmp.length != 32){
			throw new IllegalArgumentException(exceptionMessageKey);
		}else {
			return new Key256(tmp);
		}
	}
	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		else if(obj.getClass() == Key256.class){
			return WDChaine.compareBytes(bytes, ((Key256)obj).bytes, false) == 0;
		} 
		return false;
	}
	@Override
	public String toString(){
		return BinaryEncoder.encode(bytes,0,1536).toLowerCase();
	}
	
	
}
