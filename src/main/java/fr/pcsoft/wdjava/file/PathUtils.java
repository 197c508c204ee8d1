package fr.pcsoft.wdjava.file;

/**
 * Chemins de répertoires : avec ou sans séparateur final.
 */
public final class PathUtils
{
	private PathUtils()
	{
	}

	private static boolean endsWithSeparator(String s)
	{
		return s.endsWith("/") || s.endsWith("\\");
	}

	/** Le chemin avec un séparateur final (aucun ajouté à un chemin vide). */
	public static String completeDirectory(String chemin)
	{
		return chemin.isEmpty() || endsWithSeparator(chemin) ? chemin : chemin + "/";
	}

	/** Le chemin sans séparateur final (la racine garde le sien). */
	public static String uncompleteDirectory(String chemin)
	{
		while (chemin.length() > 1 && endsWithSeparator(chemin))
			chemin = chemin.substring(0, chemin.length() - 1);
		return chemin;
	}
}
