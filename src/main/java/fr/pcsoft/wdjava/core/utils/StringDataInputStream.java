package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class StringDataInputStream extends DataInputStream
{
	static private final String [] keys={
		decrypt(prepareKey("")),
		decrypt(prepareKey(""))
		};

	/**
	 * Constructeur standard.
	 * 
	 * @param in la source de l'input stream.
	 */
	public StringDataInputStream(final byte[] in)
	{
		super(new ByteArrayInputStream(in));
	}

	/**
	 * Lecture d'une chaine précédée de sa longueur (octet de terminaison compris).
	 * @return la chaine lue, ou null si la longueur n'est pas positive
	 * @throws IOException
	 */
	public final String readString() throws IOException
	{
		String string;
		int len=readInt();

		DebugChecks.assertLessThan((long)len, 0L, keys[1]);

		if(len<=0)
		{
			// le champs n'est pas rempli ou vide
			return null;
		}
		if(len==1)
		{
			// il y a forcément un byte de terminaison de la chaine
			// ce qui donne une longueur de 0
			// donc string vide
			read();

			string="";
		}
		else
		{
			byte[] bytes=new byte[--len];

			readFully(bytes,0,len);
			// lecture de l'octet de terminaison
			read();
			string=DataConversions.decodeBytesWith(bytes,keys[0]);
		}
		return string;
	}

	private static String decrypt(char[] cle)
	{
		int length=cle.length;
		for (int i = 0; length > i; i++)
		{
			cle[i] = (char) (cle[i] ^ (i%5 != 0 ? (i%5 != 1 ? (i%5 != 2 ? (i%5 != 3 ? 93 : 30) : 28) : 101) : 48));
		}
		return new String(cle).intern();
	}

	private static char[] prepareKey(String okey)
	{
		final char[] cle=okey.toCharArray();
		if(cle.length == 1)
		{
			cle[0]^=93;
		}
		return cle;
	}
}
