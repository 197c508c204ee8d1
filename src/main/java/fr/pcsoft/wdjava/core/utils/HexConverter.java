package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Locale;

/**
 * Conversions entre valeurs et texte hexadécimal (deux chiffres par octet).
 */
public final class HexConverter
{
	private HexConverter()
	{
	}

	/**
	 * Octets écrits en hexadécimal : les blancs et fins de ligne sont ignorés, la casse des chiffres aussi ;
	 * un nombre impair de chiffres est complété d'un 0 en tête ; la lecture s'arrête au premier caractère qui
	 * n'est pas un chiffre hexadécimal.
	 */
	public static byte[] parseHexBytes(String texte, int casse, int typeResultat)
	{
		StringBuilder chiffres = new StringBuilder();
		for (int i = 0; i < texte.length(); i++) {
			char c = texte.charAt(i);
			if (Character.isWhitespace(c))
				continue;
			if (Character.digit(c, 16) < 0)
				break;
			chiffres.append(c);
		}
		if (chiffres.length() % 2 != 0)
			chiffres.insert(0, '0');
		byte[] r = new byte[chiffres.length() / 2];
		for (int i = 0; i < r.length; i++)
			r[i] = (byte) Integer.parseInt(chiffres.substring(2 * i, 2 * i + 2), 16);
		return r;
	}

	/** Entier écrit en hexadécimal (préfixe 0x accepté) ; 0 pour un texte qui n'en est pas un. */
	public static long parseHexLong(String texte)
	{
		String s = texte.trim();
		if (s.startsWith("0x") || s.startsWith("0X"))
			s = s.substring(2);
		try {
			return Long.parseUnsignedLong(s, 16);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Entier en hexadécimal (majuscules), complété de 0 à gauche jusqu'à <code>taille</code> chiffres ; un entier
	 * négatif est écrit en complément à deux sur 4 octets, ou sur 8 s'il n'y tient pas.
	 */
	public static String formatInteger(WDObjet entier, int taille)
	{
		long v = entier.getLong();
		String s = (v >= Integer.MIN_VALUE && v < 0 ? Integer.toHexString((int) v) : Long.toHexString(v)).toUpperCase(Locale.ROOT);
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < taille; i++)
			sb.append('0');
		return sb.append(s).toString();
	}

	/**
	 * Octets en hexadécimal, en majuscules (en minuscules pour une casse nulle) ; une taille de ligne positive
	 * coupe le texte en lignes de ce nombre de chiffres.
	 */
	public static String formatHex(byte[] octets, int casse, int tailleLigne)
	{
		StringBuilder sb = new StringBuilder(octets.length * 2);
		String format = casse == 0 ? "%02x" : "%02X";
		for (int i = 0; i < octets.length; i++) {
			if (tailleLigne > 0 && i > 0 && (2 * i) % tailleLigne == 0)
				sb.append("\r\n");
			sb.append(String.format(format, octets[i] & 0xFF));
		}
		return sb.toString();
	}
}
