/*
 * Byte array wrapper carrying a label, which toString returns, and a detail text. The private
 * constructor records the longest array length seen in the shared static max, readable through
 * getMaxLength. The four constants are empty arrays whose texts come from encodeChars and then
 * decodeChars.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.file.ByteArrayWrapper;

/**
 * Classe se comportant comme un tableau de byte possédant une étiquette
 * 
 */
final class TaggedBytes extends ByteArrayWrapper
{
	/**
	 * Declared before the constants, so it is set to 0 before their constructors raise it; placed
	 * after them, its initializer would reset it.
	 */
	private static int max = 0;
	
	public static final int getMaxLength()
	{
		return max;
	}
	
	private String	label;
	private String	detail;
	
	private TaggedBytes(byte[] bytes_, String label_, String detail_)
	{
		super(bytes_);
		max = Math.max(max, bytes_.length);
		label = label_;
		detail = detail_;
	}
	
	@Override
	public String toString()
	{
		return label;
	}
	
	public final String getDetail()
	{
		return detail;
	}
	
	// décodage d'un texte contenu dans la librairie
	private static String decodeChars(char[] prevocled)
	{
		// XORs each character in place with one of five keys chosen by its position modulo 5, then
		// interns the result.
		for (int index = 0, len = prevocled.length; len > index; index++)
		{
			switch (index % 5)
			{
				case 0:
					prevocled[index] ^= 0x44;
					break;
				case 1:
					prevocled[index] ^= 0x43;
					break;
				case 2:
					prevocled[index] ^= 0x59;
					break;
				case 3:
					prevocled[index] ^= 0x24;
					break;
				default:
					prevocled[index] ^= 0x33;
					break;
			}
		}
		return new String(prevocled).intern();
	}
	
	// préparation d'un texte avant décodage
	private static char[] encodeChars(String text)
	{
		final char[] c = text.toCharArray();
		if (c.length == 1)
		{
			c[0] ^= 0x33;
		}
		return c;
	}
	
	public static final TaggedBytes	EMPTY_KEY	= new TaggedBytes(new byte[] {}, decodeChars(encodeChars("")), decodeChars(encodeChars("")));
	public static final TaggedBytes	EMPTY_SEED	= new TaggedBytes(new byte[] {}, decodeChars(encodeChars("")), decodeChars(encodeChars("")));
	public static final TaggedBytes	EMPTY_TAG	= new TaggedBytes(new byte[] {}, decodeChars(encodeChars("")), decodeChars(encodeChars("")));
	public static final TaggedBytes	EMPTY_LABEL	= new TaggedBytes(new byte[] {}, decodeChars(encodeChars("")), decodeChars(encodeChars("")));
}
