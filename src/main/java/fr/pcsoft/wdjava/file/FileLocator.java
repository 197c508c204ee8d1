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

	private static java.nio.charset.Charset charsetOf(String charset)
	{
		return charset == null || charset.isEmpty() ? java.nio.charset.StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(charset);
	}

	/**
	 * Encodage d'un texte pour une URL : ses caractères passent dans le jeu donné (vide ou nul : UTF-8),
	 * les octets hors des caractères non réservés s'écrivent %XX.
	 *
	 * @param encodeReserves vrai pour encoder aussi les caractères réservés des URL (/ ? : @ & = + $ , ; #),
	 *                       comme pour la valeur d'un paramètre ; faux pour les laisser tels quels.
	 */
	public static String encodeUrl(String texte, String charset, boolean encodeReserves)
	{
		final String reserves = "/?:@&=+$,;#";
		StringBuilder sb = new StringBuilder();
		for(byte b : texte.getBytes(charsetOf(charset)))
		{
			int c = b & 0xFF;
			if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0
				|| (!encodeReserves && reserves.indexOf(c) >= 0))
				sb.append((char) c);
			else
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16))).append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
		}
		return sb.toString();
	}

	/**
	 * Décodage d'un texte encodé pour une URL : les %XX donnent des octets lus dans le jeu donné (vide ou nul : UTF-8),
	 * un '+' donne un espace ; un % qui n'est pas suivi de deux chiffres hexadécimaux reste tel quel.
	 */
	public static String decodeUrl(String texte, String charset)
	{
		java.nio.charset.Charset cs = charsetOf(charset);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int i = 0;
		while(i < texte.length())
		{
			char c = texte.charAt(i);
			if(c == '%' && i + 2 < texte.length()
				&& Character.digit(texte.charAt(i + 1), 16) >= 0 && Character.digit(texte.charAt(i + 2), 16) >= 0)
			{
				out.write((Character.digit(texte.charAt(i + 1), 16) << 4) | Character.digit(texte.charAt(i + 2), 16));
				i += 3;
				continue;
			}
			int fin = i + Character.charCount(texte.codePointAt(i));
			byte[] octets = (c == '+' ? " " : texte.substring(i, fin)).getBytes(cs);
			out.write(octets, 0, octets.length);
			i = fin;
		}
		return new String(out.toByteArray(), cs);
	}

	/**
	 * Extrait des parties d'un chemin, mises bout à bout : 1 le disque (aucun ici), 2 le répertoire (avec son séparateur final),
	 * 4 le nom du fichier sans son extension, 8 l'extension (avec son point).
	 */
	public static String extractPart(String chemin, int parties)
	{
		String p = chemin == null ? "" : chemin.replace('\\', '/');
		int sep = p.lastIndexOf('/');
		String nom = p.substring(sep + 1);
		int point = nom.lastIndexOf('.');
		StringBuilder sb = new StringBuilder();
		if((parties & 2) != 0)
			sb.append(p, 0, sep + 1);
		if((parties & 4) != 0)
			sb.append(point >= 0 ? nom.substring(0, point) : nom);
		if((parties & 8) != 0 && point >= 0)
			sb.append(nom.substring(point));
		return sb.toString();
	}

	/**
	 * Marque d'ordre des octets en tête du fichier, <code>null</code> s'il n'en a pas ou ne peut être lu.
	 */
	public static FileProgressInfo detectBom(File fichier)
	{
		byte[] debut = new byte[FileProgressInfo.getMaxLength()];
		int n;
		try(java.io.InputStream in = new java.io.FileInputStream(fichier))
		{
			n = Math.max(in.read(debut), 0);
		}
		catch(java.io.IOException e)
		{
			return null;
		}
		FileProgressInfo trouvee = null;
		for(FileProgressInfo bom : FileProgressInfo.values())
			if(bom.matches(java.util.Arrays.copyOf(debut, n)) && (trouvee == null || bom.getBytes().length > trouvee.getBytes().length))
				trouvee = bom;
		return trouvee;
	}

	/**
	 * Écrit un texte dans un fichier.
	 *
	 * @param charset jeu de caractères (vide ou nul : UTF-8).
	 * @param remplacer <code>true</code> pour remplacer le contenu du fichier, <code>false</code> pour écrire à sa suite.
	 * @throws WDFileException si le fichier ne peut être écrit.
	 */
	public static void writeFile(String texte, String chemin, String charset, boolean remplacer) throws WDFileException
	{
		try(java.io.OutputStream out = new java.io.FileOutputStream(getFile(chemin), !remplacer))
		{
			out.write(texte.getBytes(charsetOf(charset)));
		}
		catch(java.io.IOException e)
		{
			throw new WDFileException(chemin, e.getMessage());
		}
	}

	/**
	 * Chemin terminé par un séparateur.
	 */
	public static String addSeparator(String chemin)
	{
		String p = chemin.replace('\\', '/');
		return p.endsWith("/") ? p : p + "/";
	}

	/**
	 * Crée le répertoire et ceux qui le contiennent.
	 *
	 * @throws WDFileException si le répertoire n'existe pas et ne peut être créé.
	 */
	public static void createDirectory(String chemin) throws WDFileException
	{
		File f = getFile(chemin);
		if(!f.isDirectory() && !f.mkdirs())
			throw new WDFileException(chemin, "");
	}

	/**
	 * Taille d'un fichier, ou des fichiers d'un répertoire (de ses sous-répertoires avec <code>recursif</code>).
	 *
	 * @param cachesAussi compte aussi les fichiers cachés.
	 * @throws WDFileException si le chemin n'existe pas.
	 */
	public static long computeSize(String chemin, boolean recursif, boolean cachesAussi) throws WDFileException
	{
		File f = getFile(chemin);
		if(!f.exists())
			throw new WDFileException(chemin, "");
		if(!f.isDirectory())
			return f.length();
		long taille = 0;
		File[] fichiers = f.listFiles();
		for(int i = 0; fichiers != null && i < fichiers.length; i++)
		{
			if(fichiers[i].isHidden() && !cachesAussi)
				continue;
			if(!fichiers[i].isDirectory())
				taille += fichiers[i].length();
			else if(recursif)
				taille += computeSize(fichiers[i].getPath(), true, cachesAussi);
		}
		return taille;
	}
}
