package fr.pcsoft.wdjava.file;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Type MIME d'un fichier, d'après son extension.
 */
public final class MimeTypeUtils
{
	private MimeTypeUtils()
	{
	}

	/** Le type MIME du fichier ; vide si son extension n'est pas connue. */
	public static String getMimeType(File fichier)
	{
		String nom = fichier.getName();
		int point = nom.lastIndexOf('.');
		if (point < 0)
			return "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(nom.substring(point + 1).toLowerCase(Locale.ROOT));
		return type == null ? "" : type;
	}
}
