package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Stand-in for the product's native engine, which can't be had: the calls of the Java runtime into the
 * engine are accepted and do nothing.
 */
public final class WDJNIHelper
{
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
		return new WDJNIException("native engine not available", new UnsatisfiedLinkError());
	}

	public static boolean callBoolean(int module, int fonction) throws WDJNIException
	{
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
		throw unavailable();
	}

	// Moteur PDF (module 37) : ouvrir, enregistrer, fusionner, compter les pages, extraire le texte.

	private static String repertoireCourant = "";

	/**
	 * Répertoire auquel le moteur rapporte les chemins relatifs ; rend le précédent.
	 */
	public static String setCurrentDirectory(String repertoire)
	{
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

	/**
	 * Appels du moteur d'états (module 21) et d'impression (module 9) : sans moteur, ils échouent.
	 */
	public static void appeler(int module, int fonction, Object... params) throws WDJNIException
	{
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
		return 0;
	}
}
