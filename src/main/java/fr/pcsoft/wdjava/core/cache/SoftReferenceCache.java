/*
 * Unbounded cache that holds each value through a SoftReference, so the garbage collector may
 * clear values while their keys stay mapped. Lookups, puts and removals lock the instance around
 * the HashMap. A key that is present can therefore still yield null from get2, put or remove once
 * its value has been cleared. Nothing limits the size and no eviction hook exists.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceCache<C, V> implements Cache<C, V> {
	
	/**
	 * Diagnostic text for the null key or value check in put.
	 */
	private static final String message;
	
	private final HashMap<C, SoftReference<V>> map;


	public SoftReferenceCache() {
		this.map = new HashMap<C, SoftReference<V>>();
	}

	@SuppressWarnings("unchecked")
	public V remove(C key) {
		V value = null;
		if (key == null) {
			return null;
		}
		synchronized (this) {
			if (map.containsKey(key)) {
				value = (V) map.remove(key).get();
			}
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public V get2(C key) {
		if (key == null) {
			return null;
		}
		synchronized (this) {
			if (map.containsKey(key)) {
				return (V) map.get(key).get();
			}
		}
		return null;
	}

	/**
	 * Returns the value previously referenced under the key, or null if there was none or it was
	 * already collected; the new value always gets a fresh SoftReference.
	 */
	@SuppressWarnings("unchecked")
	public V put(C key, V value) {
		boolean boBadPut = key == null || value == null;
		DebugChecks.assertFalse(boBadPut, message);
		V old = null;
		if (boBadPut) {
			return null;
		}
		synchronized (this) {
			if (map.containsKey(key)) {
				old = (V) map.get(key).get();
			}
			map.put(key, new SoftReference<V>(value));
		}
		return old;
	}

	public void clear() {
		if (map != null) {
			map.clear();
		}
	}
	
	private static String decrypt(char c[]) {
		int i = 0;
		for (int j = c.length; j > i; i++) {
			int k = 0;
			switch (i % 5) {
			case 0:
				k = 33;
				break;
			case 1:
				k = 48;
				break;
			case 2:
				k = 85;
				break;
			case 3:
				k = 8;
				break;
			case 4:
				k = 44;
				break;
			}
			c[i] = (char) (c[i] ^ k);
		}

		return new String(c).intern();
	}
	
	static {
		char[] encryptedChars = "".toCharArray();
		if (encryptedChars.length == 1) {
			encryptedChars[0] = (char) (encryptedChars[0] ^ 44);
		}
		char c[] = encryptedChars;
		message = decrypt(c);
	}
}
