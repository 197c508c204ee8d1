package fr.pcsoft.wdjava.file;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Noms et types de fichiers.
 */
public final class FileNames
{
	private FileNames()
	{
	}

	/**
	 * Type MIME correspondant à une extension de fichier (avec ou sans point) ;
	 * le texte est rendu tel quel si l'extension est inconnue.
	 */
	public static String toFileName(String extension)
	{
		String ext = extension.trim();
		int point = ext.lastIndexOf('.');
		if (point >= 0)
			ext = ext.substring(point + 1);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
		return type != null ? type : extension;
	}
}
