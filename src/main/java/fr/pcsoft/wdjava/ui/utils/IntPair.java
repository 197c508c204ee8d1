/*
 * Mutable pair of ints with public fields, built directly or read from a byte array as two
 * consecutive ints. Its static initializer decodes two strings: the separator used by toString and
 * the message logged when reading fails.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DataStreamReader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;

public class IntPair
{
	private static final String[] encodedStrings;

	public IntPair()
	{
	}
	
	public int first = 0;
	public int second = 0;
	
	public int getFirst()
	{
		return first;
	}

	public int getSecond()
	{
		return second;
	}

	public final void setValues(int f, int s)
	{
		this.first = f;
		this.second = s;
	}
	
	public IntPair(int f, int s)
	{
		this.first = f;
		this.second = s;
	}
	
	public IntPair(byte[] values)
	{
		super();
		DataStreamReader tempStream = null;
		try
		{
			DataStreamReader stream = new DataStreamReader(values);
			tempStream = stream;
			// Both ints are read before setValues runs, so if either read throws, first and second
			// both stay 0.
			setValues(stream.readInt(), stream.readInt());
		}
		catch (IOException e)
		{
			DebugChecks.logError(encodedStrings[1], e);
		}
		finally
		{
			StreamUtils.closeQuietly(tempStream);
		}
	}
	
	@Override
	public String toString()
	{
		return first + encodedStrings[0] + second;
	}


	/**
	 * XORs each character in place with one of five keys picked by its index modulo 5, then
	 * returns the interned string.
	 */
	private static String decodeChars(char[] prevocled)
	{
		for (int index = 0, len = prevocled.length; len > index; index++)
		{
			switch (index % 5)
			{
				case 0:
					prevocled[index] ^= 0x8;
					break;
				case 1:
					prevocled[index] ^= 0x6f;
					break;
				case 2:
					prevocled[index] ^= 0x4b;
					break;
				case 3:
					prevocled[index] ^= 0x5d;
					break;
				default:
					prevocled[index] ^= 0x1f;
					break;
			}
		}
		return new String(prevocled).intern();
	}
	
	private static char[] encodeChars(String text)
	{
		// Only a one-character text is changed before decoding; longer ones pass through
		// unchanged.
		final char[] c = text.toCharArray();
		if (c.length == 1)
		{
			c[0] ^= 0x1f;
		}
		return c;
	}
	static
	{
		encodedStrings = new String[] {
			decodeChars(encodeChars("")),
			decodeChars(encodeChars(""))
		};
	}
}
