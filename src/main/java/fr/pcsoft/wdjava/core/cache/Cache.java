/*
 * Minimal key-value cache contract: lookup, insert returning the previous value, removal, and
 * clearing.
 */
package fr.pcsoft.wdjava.core.cache;

public interface Cache<C,V> {
	public V remove(C key) ;
	
	public V put(C key, V value);
	
	public void clear();
	
	public V get2(C key);
}
