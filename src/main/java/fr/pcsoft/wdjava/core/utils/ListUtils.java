package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utilitaire sur les List.
 */
public class ListUtils
{
	private static final String logTag=decrypt(prepareKey(""));
	
	/**
	 * Copie les éléments d'une collection dans un tableau.
	 * 
	 * @param collection
	 * @return
	 */
	public final static WDObjet[] toObjetArray(IWDCollection collection)
	{
		int count=(int)collection.size2();
	
		WDObjet[] result=new WDObjet[count];
		for(int i=0;i<count;i++)
		{
			result[i]=collection.getElementAt(i);
		}
	
		return result;
	}

	/**
	 * Déplace un élément de la liste.
	 * 
	 * @param list
	 * @param oldIndex
	 * @param newIndex
	 * @throws InvalidIndexException
	 */
	public final static void move(List list,int oldIndex,int newIndex) throws InvalidIndexException 
	{
		if(oldIndex==newIndex)
		{
			return;
		}

		try
		{
			if(oldIndex<0 || oldIndex>=list.size())
			{
				throw new InvalidIndexException(oldIndex);
			}
		}
		catch(InvalidIndexException e)
		{
			throw e;
		}

		try
		{
			if(newIndex<0 || newIndex>=list.size())
			{
				throw new InvalidIndexException(newIndex);
			}
		}
		catch(InvalidIndexException e)
		{
			throw e;
		}

		list.add(newIndex,list.remove(oldIndex));
	}
	
	/**
	 * Echange deux éléments de la liste.
	 * 
	 * @param list
	 * @param oldIndex
	 * @param newIndex
	 * @throws InvalidIndexException
	 */
	public final static void swap(List list,int oldIndex,int newIndex) throws InvalidIndexException 
	{
		if(oldIndex==newIndex)
		{
			return;
		}

		try
		{
			if(oldIndex<0 || oldIndex>=list.size())
			{
				throw new InvalidIndexException(oldIndex);
			}
		}
		catch(InvalidIndexException e)
		{
			throw e;
		}

		try
		{
			if(newIndex<0 || newIndex>=list.size())
			{
				throw new InvalidIndexException(newIndex);
			}
		}
		catch(InvalidIndexException e)
		{
			throw e;
		}

		Collections.swap(list,oldIndex,newIndex);
	}
	
	/**
	 * Copie les valeurs chaine d'une collection dans un tableau.
	 * 
	 * @param collection
	 * @return
	 */
	public final static String[] toStringArray(IWDCollection collection)
	{
		int count=(int)collection.size2();
	
		String[] result=new String[count];
		for(int i=0;i<count;i++)
		{
			result[i]=collection.getElementAt(i).getString();
		}
	
		return result;
	}

	/**
	 * Trie d'une liste.
	 *  
	 * @param list la liste
	 * @param comparator le compareur
	 */
	public static <T> void sort(List<T> list,Comparator<T> comparator)
	{// Tri par tas de la liste	
		try
		{
			int n=list.size();
			for(int i=(n/2)-1;i>=0;--i)
			{
				siftDown(list,comparator,n,i);
			}
	
			for(int i=n-1;i>=0;--i)
			{
				swap(list,0,i);
				siftDown(list,comparator,i,0);
			}
		}
		catch(InvalidIndexException e)
		{
			DebugChecks.logError(logTag,e);
		}
	}


	/**
	 * Fait descendre l'élément d'indice i dans le tas de taille n.
	 * 
	 * @param list
	 * @param comparator
	 * @param n
	 * @param i
	 * @throws InvalidIndexException
	 */
	private static <T> void siftDown(List<T> list,Comparator<T> comparator,int n,int i) throws InvalidIndexException
	{
		int maxIdx=i;
		int left=(2*i + 1);
		int right=(2*i + 2);
		if(left<n)
		{
			if(comparator.compare(list.get(left),list.get(maxIdx))>0)
			{
				maxIdx=left;
			}
		}
		if(right<n)
		{
			if(comparator.compare(list.get(right),list.get(maxIdx))>0)
			{
				maxIdx=right;
			}
		}
		if(maxIdx!=i)
		{
			try
			{
				swap(list,i,maxIdx);
				siftDown(list,comparator,n,maxIdx);
			}
			catch(InvalidIndexException e)
			{
				throw e;
			}
		}
	}

	private static String decrypt(char[] cle)
	{
		int length=cle.length;
		for (int i = 0; length > i; i++)
		{
			cle[i] = (char) (cle[i] ^ (i%5 != 0 ? (i%5 != 1 ? (i%5 != 2 ? (i%5 != 3 ? 120 : 124) : 93) : 78) : 93));
		}
		return new String(cle).intern();
	}

	private static char[] prepareKey(String okey)
	{
		final char[] cle=okey.toCharArray();
		if(cle.length == 1)
		{
			cle[0]^=120;
		}
		return cle;
	}

	/**
	 * Les valeurs d'une collection en liste : une valeur par ligne.
	 */
	public static String versListe(IWDCollection collection)
	{
		return String.join("\r\n", toStringArray(collection));
	}
}
