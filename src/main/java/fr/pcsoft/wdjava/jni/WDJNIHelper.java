/*
 * Answers the runtime's calls into the native engine and keeps the engine's objects in memory.
 * Methods that would run an engine function throw a new WDJNIException from unavailable.
 * onOpenContext and loadNativeLibrary only return, setCurrentDirectory swaps a string, and
 * echangerHandle returns 0. The object table works like this: createObject hands out an id,
 * setProperty and getProperty store plain values by property index, and an array property holds
 * Elements that are reached either by position (the one-letter methods) or by name (the
 * get…Property and set…Property methods). Every public method that touches the table is static
 * synchronized, so they all share the class lock.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Stand-in for the product's native engine, which can't be had: it keeps the property values of the objects that the
 * engine would hold, by handle; the calls of the other engines (PDF, reports, printing) are refused or do nothing.
 */
public final class WDJNIHelper
{
	/**
	 * There are no instances: everything is static, so the object table and the current directory
	 * are shared by all callers.
	 */
	private WDJNIHelper()
	{
	}

	/**
	 * Ouverture d'un contexte d'exécution, signalée au moteur.
	 */
	public static void onOpenContext(boolean nouveau)
	{
	}

	/**
	 * Appel d'une fonction du moteur qui rend une valeur : sans le moteur, il n'y a pas de valeur à rendre.
	 */
	private static WDJNIException unavailable()
	{
		// The cause is an UnsatisfiedLinkError, and on this exception getIntResult gives -1 and
		// getStringResult gives "".
		return new WDJNIException("native engine not available", new UnsatisfiedLinkError());
	}

	public static boolean callBoolean(int module, int fonction) throws WDJNIException
	{
		// The declared return value is never produced, because the throw is the only way out.
		throw unavailable();
	}

	public static int callInt(int module, int fonction, int param1, int param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static byte[] callBytes(int module, int fonction, int param) throws WDJNIException
	{
		throw unavailable();
	}

	public static byte[] callBytes(int module, int fonction, byte[] donnees, String param1, String param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static byte[] callBytes(int module, int fonction, byte[] donnees, String param1, String param2, int param3) throws WDJNIException
	{
		throw unavailable();
	}

	/**
	 * Impression d'un code-barres par le moteur natif d'impression.
	 */
	public static void invoke(int module, int fonction, String texte, int type, double x1, double y1, double x2, double y2, int rotation)
		throws WDJNIException
	{
		// Drawing fails the same way, before any coordinate is used.
		throw unavailable();
	}

	// Moteur PDF (module 37) : ouvrir, enregistrer, fusionner, compter les pages, extraire le texte.

	private static String repertoireCourant = "";

	/**
	 * Répertoire auquel le moteur rapporte les chemins relatifs ; rend le précédent.
	 */
	public static String setCurrentDirectory(String repertoire)
	{
		// The previous value is handed back so that a caller can put it back. The field starts as
		// "", so setCurrentDirectory("a") returns "" and a later setCurrentDirectory("b") returns
		// "a". Unlike the object table, this is not synchronized.
		String precedent = repertoireCourant;
		repertoireCourant = repertoire;
		return precedent;
	}

	public static boolean callBooleanFunction(int module, int fonction, long identifiant, String param) throws WDJNIException
	{
		throw unavailable();
	}

	public static boolean callBooleanFunction(int module, int fonction, String param, WDObjet[] params) throws WDJNIException
	{
		throw unavailable();
	}

	public static long callLongFunction(int module, int fonction, WDObjet param1, String param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static void callProcedure(int module, int fonction, long identifiant) throws WDJNIException
	{
		throw unavailable();
	}

	public static boolean callPredicate(int module, int fonction, String param) throws WDJNIException
	{
		throw unavailable();
	}

	public static int callIntFunction(int module, int fonction, String param1, String param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static String callStringFunction(int module, int fonction, String param1, String param2, String param3) throws WDJNIException
	{
		throw unavailable();
	}

	public static WDObjet[] callObjectArrayMethod(int module, int fonction, long identifiant, String param) throws WDJNIException
	{
		throw unavailable();
	}

	public static WDObjet[] callObjectArrayMethod(int module, int fonction, long identifiant, String param, byte[] donnees) throws WDJNIException
	{
		throw unavailable();
	}

	public static boolean callBooleanMethod(int module, int fonction, long identifiant) throws WDJNIException
	{
		throw unavailable();
	}

	public static boolean callBooleanMethod(int module, int fonction, long identifiant, byte[] donnees) throws WDJNIException
	{
		throw unavailable();
	}

	public static byte[] callByteArrayMethod(int module, int fonction, long identifiant, int param1, int param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static void callVoidMethod(int module, int fonction, long identifiant) throws WDJNIException
	{
		throw unavailable();
	}

	/**
	 * Chargement de la bibliothèque du moteur : il n'y en a pas, les appels qui suivent échouent.
	 */
	public static void loadNativeLibrary(boolean obligatoire)
	{
	}

	/**
	 * Each overload of call, getText, getValue and the like ends in the same throw, whatever
	 * module, fonction or parameters are given.
	 */
	public static int call(int module, int fonction, String param1, String param2, String param3, int param4, int param5, int param6, String param7, String param8) throws WDJNIException
	{
		throw unavailable();
	}

	public static boolean call(int module, int fonction, int identifiant, String param) throws WDJNIException
	{
		throw unavailable();
	}

	public static String call(int module, int fonction, int identifiant, String param1, int param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static void call(int module, int fonction, int identifiant, String param1, String param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static void call(int module, int fonction, int identifiant, String param1, String param2, WDCallback callback, int param3) throws WDJNIException
	{
		throw unavailable();
	}

	public static int call(int module, int fonction, int identifiant, String param, WDCallback callback, int param2) throws WDJNIException
	{
		throw unavailable();
	}

	public static int call(int module, int fonction, int identifiant, String param, WDCallback callback, int param2, WDObjet param3) throws WDJNIException
	{
		throw unavailable();
	}

	public static void execute(int module, int fonction, int identifiant) throws WDJNIException
	{
		throw unavailable();
	}

	public static String getString(int module, int fonction) throws WDJNIException
	{
		throw unavailable();
	}

	public static String getText(int module, int fonction, int identifiant) throws WDJNIException
	{
		throw unavailable();
	}

	public static String getText(int module, int fonction, int identifiant, String param) throws WDJNIException
	{
		throw unavailable();
	}

	public static long getLong(int module, int fonction, int identifiant, String param) throws WDJNIException
	{
		throw unavailable();
	}

	public static long getValue(int module, int fonction) throws WDJNIException
	{
		throw unavailable();
	}

	public static String getValue(int module, int fonction, int identifiant, String param) throws WDJNIException
	{
		throw unavailable();
	}

	public static int callIntMethod(int module, int fonction, long identifiant, int param) throws WDJNIException
	{
		throw unavailable();
	}

	// Objets tenus par le moteur (e-mails, sessions, requêtes et réponses HTTP...) : chacun a son identifiant et
	// les valeurs de ses propriétés par indice ; une propriété tableau tient des éléments, chacun avec un nom facultatif.

	private static final class Element
	{
		/**
		 * Stays null for elements added by position. Named lookups never match such an element,
		 * and hasProperty relies on this to report an absent name.
		 */
		String nom;
		/**
		 * Holds whatever the last writer stored: a Boolean, Integer, Long, Double, String, byte[]
		 * or an object id as a Long. It is null until set.
		 */
		Object valeur;
	}

	/**
	 * Maps an object id to its property index and value. A value is either what setProperty stored
	 * or, for an array property, the List of Element created by tableau.
	 */
	private static final java.util.Map<Long, java.util.Map<Integer, Object>> objets = new java.util.HashMap<>();

	/**
	 * The last id handed out. Ids only grow, and no method here removes an object.
	 */
	private static long dernierObjet = 0;

	/**
	 * synchronized so that the increment and the put cannot interleave and two calls never get the
	 * same id.
	 */
	public static synchronized long createObject()
	{
		// Pre-increment, so the first id is 1 and 0 never names an object.
		objets.put(++dernierObjet, new java.util.HashMap<>());
		return dernierObjet;
	}

	private static java.util.Map<Integer, Object> objet(long objet) throws WDJNIException
	{
		java.util.Map<Integer, Object> proprietes = objets.get(objet);
		// An unknown id, including 0, fails with a WDJNIException whose cause is null. No entry is
		// created for it.
		if (proprietes == null)
			throw new WDJNIException("no native object " + objet, null);
		return proprietes;
	}

	public static synchronized Object getProperty(long objet, int propriete) throws WDJNIException
	{
		// Returns null for a property that was never set, and an array property comes back as its
		// raw List.
		return objet(objet).get(propriete);
	}

	public static synchronized void setProperty(long objet, int propriete, Object valeur) throws WDJNIException
	{
		objet(objet).put(propriete, valeur);
	}

	@SuppressWarnings("unchecked")
	private static java.util.List<Element> tableau(long objet, int propriete) throws WDJNIException
	{
		// The list is created on first access, so the size of a never-used array reads 0 and
		// leaves an empty list stored. If setProperty put a value that is not a List at that
		// index, the cast throws ClassCastException.
		return (java.util.List<Element>) objet(objet).computeIfAbsent(propriete, p -> new java.util.ArrayList<Element>());
	}

	private static Element element(long objet, int propriete, int indice) throws WDJNIException
	{
		java.util.List<Element> elements = tableau(objet, propriete);
		// The valid range is 0 ≤ indice < size. With two elements, indice 2 throws "index 2 out of
		// 2".
		if (indice < 0 || indice >= elements.size())
			throw new WDJNIException("index " + indice + " out of " + elements.size(), null);
		return elements.get(indice);
	}

	/** L'élément du tableau qui porte ce nom, ajouté à la fin s'il n'y est pas et que <code>ajout</code> le demande. */
	private static Element element(long objet, int propriete, String nom, boolean ajout) throws WDJNIException
	{
		// A linear scan in insertion order, so the first of several elements with the same name
		// wins.
		for (Element e : tableau(objet, propriete))
			if (nom.equals(e.nom))
				return e;
		// Returns a detached Element that is not added. Its null name makes hasProperty false, and
		// its null value makes the getters give 0, false, 0.0, an empty array or "".
		if (!ajout)
			return new Element();
		Element e = new Element();
		e.nom = nom;
		// The new element goes at the end, after any positional ones, so it can also be reached by
		// the next index.
		tableau(objet, propriete).add(e);
		return e;
	}

	public static synchronized int getArraySize(long objet, int propriete, int type) throws WDJNIException
	{
		return tableau(objet, propriete).size();
	}

	public static synchronized void insertArrayElement(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		// indice may equal the size, which appends. Outside 0..size, ArrayList throws
		// IndexOutOfBoundsException rather than WDJNIException. The new element has no name and a
		// null value.
		tableau(objet, propriete).add(indice, new Element());
	}

	public static synchronized void removeArrayElement(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		// Called only for its bounds check, so a bad index fails with WDJNIException before
		// anything is removed.
		element(objet, propriete, indice);
		// remove(int) takes the positional overload and shifts the later elements down by one.
		tableau(objet, propriete).remove(indice);
	}

	public static synchronized void clearArray(long objet, int propriete, int type) throws WDJNIException
	{
		// Removes named and positional elements together.
		tableau(objet, propriete).clear();
	}

	private static long nombre(Object valeur)
	{
		// Truncates toward zero: a Double 2.9 gives 2 and -2.9 gives -2. A String "5", a Boolean
		// or null gives 0.
		return valeur instanceof Number ? ((Number) valeur).longValue() : 0;
	}

	private static double reel(Object valeur)
	{
		// An Integer 3 gives 3.0, and anything that is not a Number gives 0.0.
		return valeur instanceof Number ? ((Number) valeur).doubleValue() : 0;
	}

	private static String chaine(Object valeur)
	{
		// Any other value becomes its toString: a Long 5 gives "5" and a Boolean true gives
		// "true".
		return valeur == null ? "" : valeur.toString();
	}

	private static byte[] octets(Object valeur)
	{
		// Returns the stored array itself rather than a copy. Any other value gives a new empty
		// array.
		return valeur instanceof byte[] ? (byte[]) valeur : new byte[0];
	}

	// Éléments d'un tableau par indice : a, e, c, f, g, d lisent un entier, un entier long, un booléen, un réel,
	// un buffer, une chaîne ; i l'identifiant d'un objet ; les surcharges à une valeur de plus l'écrivent.

	public static synchronized int a(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		// The long is narrowed to int, so a stored Long 4294967297 reads back as 1.
		return (int) nombre(element(objet, propriete, indice).valeur);
	}

	public static synchronized long e(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		return nombre(element(objet, propriete, indice).valeur);
	}

	public static synchronized boolean c(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		// Only a stored Boolean true reads as true. An Integer 1 reads as false.
		return Boolean.TRUE.equals(element(objet, propriete, indice).valeur);
	}

	public static synchronized double f(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		return reel(element(objet, propriete, indice).valeur);
	}

	public static synchronized byte[] g(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		return octets(element(objet, propriete, indice).valeur);
	}

	public static synchronized String d(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		return chaine(element(objet, propriete, indice).valeur);
	}

	public static synchronized long i(long objet, int propriete, int type, int indice) throws WDJNIException
	{
		// Object ids are stored as Long by the c writer, so they read back through nombre. An
		// element never set gives 0, which no object has.
		return nombre(element(objet, propriete, indice).valeur);
	}

	public static synchronized void a(long objet, int propriete, int type, int indice, boolean valeur) throws WDJNIException
	{
		// The writers box the value as Boolean, Integer, Long or Double, and they need an existing
		// element at indice, so insertArrayElement must come first.
		element(objet, propriete, indice).valeur = valeur;
	}

	public static synchronized void b(long objet, int propriete, int type, int indice, int valeur) throws WDJNIException
	{
		element(objet, propriete, indice).valeur = valeur;
	}

	public static synchronized void e(long objet, int propriete, int type, int indice, long valeur) throws WDJNIException
	{
		element(objet, propriete, indice).valeur = valeur;
	}

	public static synchronized void b(long objet, int propriete, int type, int indice, double valeur) throws WDJNIException
	{
		element(objet, propriete, indice).valeur = valeur;
	}

	public static synchronized void b(long objet, int propriete, int type, int indice, String valeur) throws WDJNIException
	{
		element(objet, propriete, indice).valeur = valeur;
	}

	public static synchronized void b(long objet, int propriete, int type, int indice, byte[] valeur) throws WDJNIException
	{
		// The array is kept by reference, so later changes to it show through g.
		element(objet, propriete, indice).valeur = valeur;
	}

	public static synchronized void c(long objet, int propriete, int type, int indice, long identifiant) throws WDJNIException
	{
		// The referenced id must exist. If not, a WDJNIException is thrown and nothing is stored.
		objet(identifiant);
		element(objet, propriete, indice).valeur = identifiant;
	}

	// Éléments d'un tableau par nom : une lecture d'un nom absent rend la valeur vide, une écriture l'ajoute.

	public static synchronized boolean hasProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		// True only when an element with that name exists, even if its value is still null.
		return element(objet, propriete, nom, false).nom != null;
	}

	public static synchronized int getIntProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		return (int) nombre(element(objet, propriete, nom, false).valeur);
	}

	public static synchronized long getLongProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		return nombre(element(objet, propriete, nom, false).valeur);
	}

	public static synchronized boolean getBooleanProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		return Boolean.TRUE.equals(element(objet, propriete, nom, false).valeur);
	}

	public static synchronized double getDoubleProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		return reel(element(objet, propriete, nom, false).valeur);
	}

	public static synchronized byte[] getBinaryProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		return octets(element(objet, propriete, nom, false).valeur);
	}

	public static synchronized String getStringProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		return chaine(element(objet, propriete, nom, false).valeur);
	}

	/**
	 * Gives 0 when the name is absent, an id that createObject never hands out.
	 */
	public static synchronized long getObjectProperty(long objet, int propriete, int type, String nom) throws WDJNIException
	{
		return nombre(element(objet, propriete, nom, false).valeur);
	}

	public static synchronized void setIntProperty(long objet, int propriete, int type, String nom, int valeur) throws WDJNIException
	{
		// Adds the named element at the end if it is missing. Otherwise it overwrites the value in
		// place, whatever type it held before.
		element(objet, propriete, nom, true).valeur = valeur;
	}

	public static synchronized void setLongProperty(long objet, int propriete, int type, String nom, long valeur) throws WDJNIException
	{
		element(objet, propriete, nom, true).valeur = valeur;
	}

	public static synchronized void setBooleanProperty(long objet, int propriete, int type, String nom, boolean valeur) throws WDJNIException
	{
		element(objet, propriete, nom, true).valeur = valeur;
	}

	public static synchronized void setDoubleProperty(long objet, int propriete, int type, String nom, double valeur) throws WDJNIException
	{
		element(objet, propriete, nom, true).valeur = valeur;
	}

	public static synchronized void setBinaryProperty(long objet, int propriete, int type, String nom, byte[] valeur) throws WDJNIException
	{
		element(objet, propriete, nom, true).valeur = valeur;
	}

	public static synchronized void setStringProperty(long objet, int propriete, int type, String nom, String valeur) throws WDJNIException
	{
		element(objet, propriete, nom, true).valeur = valeur;
	}

	public static synchronized void setObjectProperty(long objet, int propriete, int type, String nom, long identifiant) throws WDJNIException
	{
		// Same existence check as the positional c writer, done before the named element is
		// created.
		objet(identifiant);
		element(objet, propriete, nom, true).valeur = identifiant;
	}

	/**
	 * Appels du moteur d'états (module 21) et d'impression (module 9) : sans moteur, ils échouent.
	 */
	public static void appeler(int module, int fonction, Object... params) throws WDJNIException
	{
		// These varargs calls fail before any argument is read, so an empty params fails the same
		// way.
		throw unavailable();
	}

	public static WDObjet appelerAvecRetour(int module, int fonction, Object... params) throws WDJNIException
	{
		throw unavailable();
	}

	public static boolean callBoolean(int module, int fonction, Object... params) throws WDJNIException
	{
		throw unavailable();
	}

	public static int callInt(int module, int fonction, Object... params) throws WDJNIException
	{
		throw unavailable();
	}

	public static double callDouble(int module, int fonction, Object... params) throws WDJNIException
	{
		throw unavailable();
	}

	public static String callString(int module, int fonction, Object... params) throws WDJNIException
	{
		throw unavailable();
	}

	public static void callVoid(int module, int fonction, Object... params) throws WDJNIException
	{
		throw unavailable();
	}

	public static void call(int module, int fonction, Object... params) throws WDJNIException
	{
		throw unavailable();
	}

	/**
	 * Donne au moteur le handle de la liste en cours et rend le précédent : sans moteur, il n'y en avait aucun (0).
	 */
	public static long echangerHandle(long handle)
	{
		// Returns 0 whatever handle is given, and keeps nothing.
		return 0;
	}
}
