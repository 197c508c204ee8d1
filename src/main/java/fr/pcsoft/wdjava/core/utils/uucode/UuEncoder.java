package fr.pcsoft.wdjava.core.utils.uucode;

/**
 * Encodage UU : des lignes de 45 octets au plus, chacune précédée de sa longueur encodée,
 * chaque groupe de 3 octets donnant 4 caractères ('`' pour la valeur 0).
 */
public final class UuEncoder
{
	static final int OCTETS_PAR_LIGNE = 45;

	private UuEncoder()
	{
	}

	static char encodeChar(int valeur)
	{
		return valeur == 0 ? '`' : (char) ((valeur & 0x3F) + ' ');
	}

	public static String encode(byte[] octets)
	{
		StringBuilder sb = new StringBuilder();
		for (int debut = 0; debut < octets.length; debut += OCTETS_PAR_LIGNE)
		{
			int n = Math.min(OCTETS_PAR_LIGNE, octets.length - debut);
			sb.append(encodeChar(n));
			for (int i = 0; i < n; i += 3)
			{
				int b0 = octets[debut + i] & 0xFF;
				int b1 = i + 1 < n ? octets[debut + i + 1] & 0xFF : 0;
				int b2 = i + 2 < n ? octets[debut + i + 2] & 0xFF : 0;
				sb.append(encodeChar(b0 >> 2));
				sb.append(encodeChar(((b0 << 4) | (b1 >> 4)) & 0x3F));
				sb.append(encodeChar(((b1 << 2) | (b2 >> 6)) & 0x3F));
				sb.append(encodeChar(b2 & 0x3F));
			}
			sb.append('\n');
		}
		// ligne de longueur nulle : fin des données
		sb.append(encodeChar(0)).append('\n');
		return sb.toString();
	}
}
