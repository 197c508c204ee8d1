package fr.pcsoft.wdjava.core.utils.uucode;

import java.io.ByteArrayOutputStream;

/**
 * Décodage UU des lignes produites par {@link UuEncoder} ; les lignes d'en-tête "begin" et de fin "end"
 * sont ignorées, une ligne de longueur nulle termine les données.
 */
public final class UuDecoder
{
	private UuDecoder()
	{
	}

	private static int decodeChar(char c)
	{
		return (c - ' ') & 0x3F;
	}

	public static byte[] decode(String texte)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String ligne : texte.split("\r?\n|\r"))
		{
			if (ligne.isEmpty() || ligne.startsWith("begin ") || ligne.equals("end"))
				continue;
			int n = decodeChar(ligne.charAt(0));
			if (n == 0)
				break;
			int pos = 1;
			for (int ecrits = 0; ecrits < n; pos += 4)
			{
				int c0 = pos < ligne.length() ? decodeChar(ligne.charAt(pos)) : 0;
				int c1 = pos + 1 < ligne.length() ? decodeChar(ligne.charAt(pos + 1)) : 0;
				int c2 = pos + 2 < ligne.length() ? decodeChar(ligne.charAt(pos + 2)) : 0;
				int c3 = pos + 3 < ligne.length() ? decodeChar(ligne.charAt(pos + 3)) : 0;
				int[] groupe = {(c0 << 2) | (c1 >> 4), ((c1 << 4) | (c2 >> 2)) & 0xFF, ((c2 << 6) | c3) & 0xFF};
				for (int k = 0; k < 3 && ecrits < n; k++, ecrits++)
					out.write(groupe[k] & 0xFF);
			}
		}
		return out.toByteArray();
	}
}
