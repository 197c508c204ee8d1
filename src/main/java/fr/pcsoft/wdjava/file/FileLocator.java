package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.io.File;

/**
 * Localisation des fichiers : un chemin relatif l'est au répertoire des fichiers de l'application.
 */
public final class FileLocator
{
	private FileLocator()
	{
	}

	public static File getFile(String chemin)
	{
		File f = new File(normalizePath(chemin));
		if(!f.isAbsolute())
			f = new File(ApplicationManager.getInstance().getFilesDirectory(), f.getPath());
		return f;
	}

	/**
	 * Chemin avec des séparateurs '/', sans séparateur final (sauf la racine).
	 */
	public static String normalizePath(String chemin)
	{
		String p = chemin.replace('\\', '/');
		while(p.length() > 1 && p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return p;
	}

	/**
	 * Répertoire en cours : celui des fichiers de l'application, auquel les chemins relatifs se rapportent.
	 */
	public static String getCurrentDirectory()
	{
		return ApplicationManager.getInstance().getFilesDirectory().getPath();
	}

	/**
	 * Lit tout le contenu d'un fichier.
	 *
	 * @param suivi suivi de la progression (peut être nul).
	 * @throws WDFileException si le fichier ne peut être lu.
	 */
	public static byte[] readBytes(String chemin, fr.pcsoft.wdjava.core.ProgressListener suivi) throws WDFileException
	{
		File f = getFile(chemin);
		try
		{
			byte[] octets = java.nio.file.Files.readAllBytes(f.toPath());
			if (suivi != null)
				suivi.onProgress(octets.length, octets.length);
			return octets;
		}
		catch (java.io.IOException e)
		{
			throw new WDFileException(chemin, e.getMessage());
		}
	}
}
