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

	public static String getClassName(Object objet)
	{
		return objet == null ? "" : getClassName(objet.getClass());
	}

	/**
	 * Champ de ce nom (le nom exact, sinon sans tenir compte de la casse) dans la classe ou ses ancêtres, rendu accessible.
	 */
	public static java.lang.reflect.Field findField(Class<?> classe, String nom)
	{
		java.lang.reflect.Field approche = null;
		for(Class<?> c = classe; c != null && nom != null; c = c.getSuperclass())
		{
			for(java.lang.reflect.Field f : c.getDeclaredFields())
			{
				if(f.getName().equals(nom) || (approche == null && f.getName().equalsIgnoreCase(nom)))
				{
					f.setAccessible(true);
					if(f.getName().equals(nom))
						return f;
					approche = f;
				}
			}
		}
		return approche;
	}

	/**
	 * @param options options de recherche du nom (voir {@link fr.pcsoft.wdjava.core.utils.StringUtils#convertCase}).
	 */
	public static java.lang.reflect.Field findField(Class<?> classe, String nom, int options)
	{
		return findField(classe, nom);
	}

	/**
	 * @return le constructeur sans paramètre de la classe, rendu accessible, <code>null</code> si elle n'en a pas.
	 */
	public static java.lang.reflect.Constructor<?> findDefaultConstructor(Class<?> classe)
	{
		try
		{
			java.lang.reflect.Constructor<?> c = classe.getDeclaredConstructor();
			c.setAccessible(true);
			return c;
		}
		catch(NoSuchMethodException e)
		{
			return null;
		}
	}

	/**
	 * @return la classe mère d'une classe du projet, <code>null</code> si elle dérive directement de la classe de base du langage.
	 */
	public static Class<?> getParentClass(Class<?> classe)
	{
		Class<?> mere = classe.getSuperclass();
		if(mere == null || mere == WDClasse.class || mere == WDStructure.class || !WDClasse.class.isAssignableFrom(mere))
			return null;
		return mere;
	}

	/** Nom de la balise XML d'une classe : son nom. */
	public static String getXmlName(Class<?> classe)
	{
		return getClassName(classe);
	}

	/** Identifiant d'une classe dans la pile des appels : son nom. */
	public static String getClassIdentifier(Class<?> classe)
	{
		return getClassName(classe);
	}

	/** Nom sous lequel un membre est sérialisé quand il n'en a pas reçu : le sien. */
	public static String getNomSerialisation(String nomMembre)
	{
		return nomMembre;
	}

	/** Nom d'une classe tel qu'il est montré (propriété Classe). */
	public static String toDisplayName(String nomClasse)
	{
		return normalizeName(nomClasse);
	}

	/**
	 * Appelle la méthode de ce nom et de ce nombre de paramètres sur l'objet.
	 *
	 * @return la valeur qu'elle renvoie, <code>null</code> si elle n'en renvoie pas.
	 */
	public static fr.pcsoft.wdjava.core.WDObjet invokeMember(Object objet, String nom, fr.pcsoft.wdjava.core.WDObjet[] parametres)
	{
		Method m = findMethod(objet.getClass(), nom, parametres != null ? parametres.length : 0);
		if(m == null)
		{
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.raiseError(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format("#METHODE_INCONNUE", getClassName(objet), nom));
			return null;
		}
		try
		{
			Object r = m.invoke(objet, (Object[]) parametres);
			return r instanceof fr.pcsoft.wdjava.core.WDObjet ? (fr.pcsoft.wdjava.core.WDObjet) r : null;
		}
		catch(ReflectiveOperationException e)
		{
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.report(e);
			return null;
		}
	}

	/** Crée un objet de la classe par son constructeur qui prend un objet du type donné (l'objet englobant). */
	public static <T> T instantiate(Class<T> classe, Class<?> typeParametre, Object parametre) throws ReflectiveOperationException
	{
		java.lang.reflect.Constructor<T> constructeur = classe.getDeclaredConstructor(typeParametre);
		constructeur.setAccessible(true);
		return constructeur.newInstance(parametre);
	}
}
