/*
 * Bounded cache kept in a LinkedHashMap ordered by access, so its first entry is the least
 * recently used or inserted one. Each entry's weight comes from sizeOf, which is one by default,
 * and currentSize tracks the sum of those weights. put stores the entry, then trim evicts from the
 * front until the total fits maxSize. Values that are evicted, replaced or removed go to onEvict,
 * which is always called after the instance lock is released.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLimitedCache<C,V> implements Cache<C,V> {
	
	/**
	 * Diagnostic texts for the constructor, trim and put checks, used at indexes 0, 1 and 2.
	 */
	private static final String[] messages = {
		decrypt(prepareChars("")),
		decrypt(prepareChars("")),
		decrypt(prepareChars(""))
	};
	
	
	/**
	 * Sum of the sizeOf weights of the stored entries, updated alongside every change to map.
	 */
	private int currentSize = 0;
	private int maxSize = 0;
	private final LinkedHashMap<C, V> map;
	
	/**
	 * Removes one eldest entry per pass while the total exceeds maxSize, and calls onEvict outside
	 * the lock before the next pass. With maxSize 2 and unit weights, a third put brings
	 * currentSize to 3. The least recently accessed entry is then evicted, the total drops to 2,
	 * and the following pass stops. An inconsistent count, either negative or nonzero with an
	 * empty map, resets both the map and the count instead.
	 */
	private void trim() {
		boolean boOneLoop = true;
		while(boOneLoop) {
			boOneLoop = false;
			V value = null;
			synchronized (this) {
				boolean boBadInternalState = currentSize < 0 || (map.isEmpty() && currentSize != 0);
				DebugChecks.assertFalse(boBadInternalState, messages[1]);
				if (boBadInternalState) {
					currentSize = 0;
					map.clear();
					return;
				}
				if (currentSize > maxSize && !map.isEmpty()) {
					boOneLoop = true;
					Iterator<Map.Entry<C, V>> it = map.entrySet().iterator();
					Map.Entry<C, V> eldest = it.next();
					C key = eldest.getKey();
					value = eldest.getValue();
					map.remove(key);
					currentSize -= (sizeOf(key, value));
				}
			}
			if(boOneLoop) {
				onEvict(value);
			}
		}
	}
	
	/**
	 * Weight of one entry; returning 1 makes maxSize an entry count, and subclasses can override
	 * it.
	 */
	protected int sizeOf(C key, V value) {
		return 1;
	}

	/**
	 * Hook for a value that has left the cache; it does nothing here.
	 */
	protected void onEvict(V value) {
	}
	
	public V remove(C key) {
		V value = null;
		if(key == null) {
			return value;
		}
		synchronized (this) {
			value = map.remove(key);
			if (value != null) {
				currentSize -= sizeOf(key, value);
			}
		}
		if (value != null) {
			onEvict(value);
		}
		return value;
	}
	
	/**
	 * Null keys or values are rejected and nothing is stored. Replacing a key adds the new weight
	 * and subtracts the old one, both as absolute values, so a same-key update with equal weight
	 * leaves currentSize unchanged.
	 */
	public V put(C key, V value) {
		V previous = null;
		boolean boBadPut = key==null||value ==null;
		DebugChecks.assertFalse(boBadPut, messages[2]);
		if(boBadPut) {
			return null;
		}
		synchronized (this) {
			currentSize += Math.abs(sizeOf(key, value));
			previous = map.put(key, value);
			if (previous != null) {
				currentSize -= Math.abs(sizeOf(key, previous));
			}
		}
		if (previous != null) {
			onEvict(previous);
		}
		// Trimming runs after the lock is dropped. The new entry is the most recent, so it is
		// evicted last, but it still goes if it alone exceeds maxSize.
		trim();
		return previous;
	}
	
	public SizeLimitedCache(int maxSize) {
		DebugChecks.assertLessOrEqual(maxSize, 0L, messages[0]);
		this.maxSize = maxSize;
		// Pas de capacité initiale prédéfinie , true pour le mode d'accès , load factor classique 0,75f.
		this.map = new LinkedHashMap<C, V>(0, 0.75f, true);
	}
	
	public void clear() {
		if(map!=null) {
			map.clear();
		}
		currentSize = 0;
	}
	
	/**
	 * In this access-ordered map a hit moves the key to the most recent end, which delays its
	 * eviction.
	 */
	public V get2(C key) {
		V value = null;
		if(key != null) {
			synchronized (this) {
				value = map.get(key);
			}
		}
		return value;
	}
	
	/**
	 * XOR cyclique sur 5 clés, appliqué en place sur le tableau.
	 */
	private static String decrypt(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:  c ^= 112;  break;
                case 1:  c ^= 13;   break;
                case 2:  c ^= 66;   break;
                case 3:  c ^= 44;   break;
                default: c ^= 118;  break;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * Les chaînes de moins de 2 caractères reçoivent un XOR sur le premier caractère.
     */
    private static char[] prepareChars(String encrypted) {
        char[] chars = encrypted.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 118;
        }
        return chars;
    }
}
