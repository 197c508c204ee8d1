package fr.pcsoft.wdjava.core.poo;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Recherche des classes et des méthodes qui portent le code des projets.
 */
public final class ClassLocator
{
	private ClassLocator()
	{
	}

	public static Class<?> findClass(String nom) throws ClassNotFoundException
	{
		return Class.forName(nom);
	}

	/**
	 * Classe d'un élément du projet, dans le paquetage racine du projet.
	 */
	public static Class<?> findProjectClass(String nom, fr.pcsoft.wdjava.core.application.WDProjet projet) throws ClassNotFoundException
	{
		return Class.forName(projet.getPackageRacine() + "." + nom);
	}

	/**
	 * Méthode de ce nom (sans tenir compte de la casse) et de ce nombre de paramètres, ou <code>null</code>.<br>
	 * Un nombre négatif accepte tout nombre de paramètres.
	 */
	public static Method findMethod(Class<?> classe, String nom, int nbParametres)
	{
		if(classe == null || nom == null)
			return null;
		for(Class<?> c = classe; c != null; c = c.getSuperclass())
		{
			for(Method m : c.getDeclaredMethods())
			{
				if(m.getName().equalsIgnoreCase(nom) && (nbParametres < 0 || m.getParameterTypes().length == nbParametres))
				{
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * Nom d'un élément tel que l'utilisateur l'écrit : sans préfixe de paquetage.
	 */
	public static String normalizeName(String nom)
	{
		if(nom == null)
			return "";
		int pos = nom.lastIndexOf('.');
		return pos >= 0 ? nom.substring(pos + 1) : nom;
	}

	public static String getClassName(Class<?> classe)
	{
		return classe == null ? "" : classe.getSimpleName();
	}

	public static String getClassKey(Class<?> classe)
	{
		return getClassName(classe).toUpperCase(Locale.ROOT);
	}
}
