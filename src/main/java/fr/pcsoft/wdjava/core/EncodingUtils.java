package fr.pcsoft.wdjava.core;

import java.nio.charset.Charset;

/**
 * Conversions entre chaînes et octets dans un jeu de caractères nommé.<br>
 * Un nom de jeu de caractères vide ou inconnu prend le jeu de caractères par défaut.
 */
public final class EncodingUtils
{
	private EncodingUtils()
	{
	}

	private static Charset getCharset(String nom)
	{
		try
		{
			return nom == null || nom.length() == 0 ? Charset.defaultCharset() : Charset.forName(nom);
		}
		catch(IllegalArgumentException e)
		{
			return Charset.defaultCharset();
		}
	}

	/**
	 * Les octets de la chaîne dans le jeu de caractères donné.
	 */
	public static byte[] encodeString(String chaine, String charset)
	{
		return chaine.getBytes(getCharset(charset));
	}

	/**
	 * La chaîne des octets lus dans le jeu de caractères donné.
	 */
	public static String decodeBytesWith(byte[] octets, String charset)
	{
		return new String(octets, getCharset(charset));
	}
}
