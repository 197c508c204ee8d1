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
			return java.util.Base64.getEncoder().encodeToString(octets);
		StringBuilder sb = new StringBuilder(octets.length * 2);
		for(byte b : octets)
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return sb.toString().toUpperCase();
	}
}
