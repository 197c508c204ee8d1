package fr.pcsoft.wdjava.core.utils;

/**
 * Encodage de données binaires en texte.
 */
public final class BinaryEncoder
{
	/** Encodage en base 64. */
	public static final int BASE64 = 1;

	private BinaryEncoder()
	{
	}

	/**
	 * Encode les octets : en base 64 pour {@link #BASE64}, sinon en hexadécimal.
	 */
	public static String encode(byte[] octets, int mode, int options)
	{
		if(octets == null)
			return "";
		if(mode == BASE64)
			return new String(StringUtils.encodeBytes(octets), java.nio.charset.StandardCharsets.ISO_8859_1);
		StringBuilder sb = new StringBuilder(octets.length * 2);
		for(byte b : octets)
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return sb.toString().toUpperCase();
	}

	/**
	 * Décode un texte encodé par {@link #encode(byte[], int, int)} : base 64 pour {@link #BASE64}, sinon hexadécimal.
	 *
	 * @return les octets, <code>null</code> pour un texte mal formé.
	 */
	public static byte[] decode(String texte, int mode, int options)
	{
		if(texte == null)
			return new byte[0];
		if(mode == BASE64)
		{
			try
			{
				return java.util.Base64.getDecoder().decode(texte);
			}
			catch(IllegalArgumentException e)
			{
				return null;
			}
		}
		if(texte.length() % 2 != 0)
			return null;
		byte[] octets = new byte[texte.length() / 2];
		for(int i = 0; i < octets.length; i++)
		{
			int fort = Character.digit(texte.charAt(2 * i), 16);
			int faible = Character.digit(texte.charAt(2 * i + 1), 16);
			if(fort < 0 || faible < 0)
				return null;
			octets[i] = (byte) ((fort << 4) | faible);
		}
		return octets;
	}
}
