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

	public List<V> get(K key)
	{
		return map.get(key);
	}

	public Set<K> keySet()
	{
		return map.keySet();
	}
}
