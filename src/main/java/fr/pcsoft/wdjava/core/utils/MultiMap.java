package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table associant à chaque clé la liste de ses valeurs, dans l'ordre où elles sont ajoutées.
 */
public class MultiMap<K, V>
{
	private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

	public void put(K key, V value)
	{
		List<V> values = map.get(key);
		if(values == null)
		{
			values = new ArrayList<V>();
			map.put(key, values);
		}
		values.add(value);
	}

	public void add(K key, V value)
	{
		put(key, value);
	}

	/** @return la première valeur de la clé, ou null. */
	public V get(K key)
	{
		List<V> values = map.get(key);
		return values != null && !values.isEmpty() ? values.get(0) : null;
	}

	public List<V> getAll(K key)
	{
		return map.get(key);
	}

	public void remove(K key, V value)
	{
		List<V> values = map.get(key);
		if(values != null && values.remove(value) && values.isEmpty())
		{
			map.remove(key);
		}
	}

	public Set<K> keySet()
	{
		return map.keySet();
	}

	/** @return toutes les valeurs, clé après clé. */
	public List<V> list()
	{
		List<V> all = new ArrayList<V>();
		for(List<V> values : map.values())
		{
			all.addAll(values);
		}
		return all;
	}
}
