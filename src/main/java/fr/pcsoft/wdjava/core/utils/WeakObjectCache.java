package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Cache utilisant des références faibles.
 * 
 * @param <K> Le type des clés
 * @param <T> Le type des objets á mettre en cache
 */
public abstract class WeakObjectCache<K,T extends WDObjet>
{
	private Map<K,WeakReference<T>> cache=null;
	
	/**
	 * Récupération de l'objet, créé et mis en cache s'il n'est pas trouvé.
	 * 
	 * @param key la clé associée à l'objet
	 * @return l'objet
	 */
	public T getOrCreate(K key)
	{
		T result=lookup(key);
		
		if(result==null)
		{
			result=createObject(key);
			
			if(result!=null && !result.isReleased())
			{
				if(cache==null)
				{
					cache=createMap();
				}
				cache.put(key,new WeakReference<>(result));
			}
		}
		
		return result;
	}
	
	/**
	 * Recherche dans le cache.
	 * 
	 * @param key la clé associée à l'objet
	 * @return l'objet
	 */
	private T lookup(K key)
	{
		Map<K,WeakReference<T>> cache=this.cache;
		
		if(cache!=null)
		{
			WeakReference<T> ref=cache.get(key);
			if(ref!=null)
			{ 
				T result=ref.get();
				if(result!=null && !result.isReleased())
				{ 
					return result;
				}
				// L'objet n'est plus valide: on retire l'entrée du cache
				this.cache.remove(key);
			}
		}
		
		return null;
	}
	
	/**
	 * Création de la table du cache.
	 * 
	 * @return la table
	 */
	protected abstract Map<K,WeakReference<T>> createMap();

	/**
	 * Création de l'objet associé à la clé.
	 * 
	 * @return l'objet
	 */
	protected abstract T createObject(K key);
	
	/**
	 * Vide le cache.
	 */
	public final void clear()
	{
		if(cache!=null)
		{
			cache.clear();
		}
	}
}
