package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Array;

/**
 * Utilitaires sur les tableaux.
 */
public class ArrayUtils
{
	/**
	 * Redimensionne un tableau en conservant son contenu.
	 * 
	 * @param array le tableau
	 * @param newLength la nouvelle taille
	 * @param keepLarger si le tableau est conservé tel quel quand il est plus grand
	 * @return le tableau redimensionné, ou le tableau d'origine
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] resize(T[] array,int newLength,boolean keepLarger)
	{
		int length=array.length;
		if(length==newLength || (newLength<length && keepLarger))
		{
			return array;
		}
		T[] newArray=(T[])Array.newInstance(array.getClass().getComponentType(),newLength);
		System.arraycopy(array,0,newArray,0,Math.min(length,newLength));
		return newArray;
	}
	
	/**
	 * Version équivalente à String.Join dans .NET.
	 * 
	 * @param objects les objets à concaténer
	 * @param separator le separateur
	 * @return la concaténation des chaines
	 */
	public static String join(Object[] objects,String separator)
	{
		StringBuilder builder=new StringBuilder();
		
		int count=objects.length;
		for(int i=0;i<count;i++)
		{
			if(i>0)
			{
				builder.append(separator);
			}
			builder.append(objects[i]);
		}
		return builder.toString();
	}

	/**
	 * Indique si le tableau est null ou vide.
	 * @param array
	 * @return
	 */
	static public boolean isEmpty(byte[] array)
	{
		return array==null || array.length==0;
	}
	
	/**
	 * Indique si le tableau est null ou vide.
	 * @param array
	 * @return
	 */
	static public boolean isEmpty(Object[] array)
	{
		return array==null || array.length==0;
	}

}
