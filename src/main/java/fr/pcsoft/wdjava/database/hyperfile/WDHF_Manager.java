package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Services communs aux fichiers de données HF : les erreurs du moteur retenues dans le contexte HF, la recherche
 * d'un fichier par son nom, les comparaisons des filtres et les valeurs des clés composées.
 */
public final class WDHF_Manager
{
	private WDHF_Manager()
	{
	}

	/**
	 * Un appel au moteur a échoué : l'erreur est retenue dans le contexte HF (HErreur...), le traitement continue.
	 */
	public static void handleException(WDJNIException e, WDHF moteur)
	{
		addError(e.getErrorInt(), e.getMessage(), "", "", "", "");
	}

	/**
	 * Le moteur a rendu un échec sans exception.
	 */
	public static void handleError(WDHF moteur)
	{
		addError(-1, "", "", "", "", "");
	}

	public static void addError(int code, String message, String fichier, String detail, String connexion, String source)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
		if (contexte != null)
			contexte.setSession(new ErrorInfo(code, message, 0, detail, fichier, "", connexion, source));
	}

	/**
	 * Erreur d'un fichier de données : elle est retenue comme les erreurs du moteur puis déclenchée.
	 */
	public static void signalerErreur(String message, int code, String contexte, String fichier, String complement, String connexion, String source)
	{
		addError(code, message, fichier, complement, connexion, source);
		WDErreurManager.raiseError(message);
	}

	/**
	 * Attache le fichier de données à la connexion.
	 */
	public static void register(HFRecord fichier, WDHF_Connexion connexion)
	{
		connexion.attach(fichier);
		fichier.attacher(connexion);
	}

	/**
	 * Le fichier de données ou la requête que désigne la valeur (son nom), dans le contexte donné.
	 */
	public static HFRecord getFichier(WDHF_Contexte contexte, WDObjet valeur, boolean courant)
	{
		HFRecord fichier = valeur.checkType(HFRecord.class);
		return fichier != null ? fichier : contexte.getElement(valeur.getString(), courant);
	}

	public static WDObjet convertirValeurRubrique(HFRecord fichier, HFColumn rubrique, WDObjet valeur)
	{
		return rubrique.fromValeurHF(rubrique.toValeurHF(valeur));
	}

	/**
	 * Valeur d'une clé composée : les valeurs de ses composantes, séparées comme dans les clés que le fichier
	 * découpe (caractère 0x1F).
	 */
	public static Object buildCompositeValue(HFRecord fichier, HFColumn cle, Object[] valeurs)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < valeurs.length; i++)
		{
			if (i > 0)
				sb.append('\u001f');
			sb.append(cle.valueToString(valeurs[i]));
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ comparisons of filters
	public static boolean compare(WDObjet valeur, WDObjet autre, boolean casse, long options)
	{
		return casse ? valeur.opEgal(autre) : valeur.getString().equalsIgnoreCase(autre.getString());
	}

	public static boolean isGreaterOrEqual(WDObjet valeur, WDObjet autre, boolean casse, long options)
	{
		return !valeur.opInf(autre);
	}

	public static boolean isLessOrEqual(WDObjet valeur, WDObjet autre, boolean casse, long options)
	{
		return !valeur.opSup(autre);
	}

	public static boolean contains(WDObjet valeur, WDObjet autre, boolean casse, long options)
	{
		String s = valeur.getString(), t = autre.getString();
		return casse ? s.contains(t) : s.toLowerCase().contains(t.toLowerCase());
	}
}
