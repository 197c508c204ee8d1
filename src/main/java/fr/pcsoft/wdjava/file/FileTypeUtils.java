package fr.pcsoft.wdjava.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Type MIME d'un fichier d'après ses premiers octets, quand son extension ne le donne pas.
 */
public final class FileTypeUtils
{
	private FileTypeUtils()
	{
	}

	public static String getMimeType(String chemin)
	{
		byte[] d = new byte[8];
		int n = 0;
		try(InputStream in = new FileInputStream(FileLocator.getFile(chemin)))
		{
			n = in.read(d);
		}
		catch(IOException e)
		{
			return "*/*";
		}
		// ISO-8859-1 maps each byte to the char of the same value, so escaped prefixes compare
		// against raw bytes.
		String debut = n > 0 ? new String(d, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
		if(debut.startsWith("%PDF"))
			return "application/pdf";
		if(debut.startsWith("\u0089PNG"))
			return "image/png";
		if(debut.startsWith("\u00FF\u00D8"))
			return "image/jpeg";
		if(debut.startsWith("GIF8"))
			return "image/gif";
		return "*/*";
	}
}
