package fr.pcsoft.wdjava.file;

/**
 * Marques d'ordre des octets (BOM) reconnues en tête d'un fichier texte.
 */
public enum FileProgressInfo
{
	UTF8(0xEF, 0xBB, 0xBF), UTF16_BE(0xFE, 0xFF), UTF16_LE(0xFF, 0xFE), UTF32_BE(0x00, 0x00, 0xFE, 0xFF), UTF32_LE(0xFF, 0xFE, 0x00, 0x00);

	private final byte[] bytes;

	FileProgressInfo(int... octets)
	{
		bytes = new byte[octets.length];
		for(int i = 0; i < octets.length; i++)
			bytes[i] = (byte)octets[i];
	}

	public byte[] getBytes()
	{
		return bytes.clone();
	}

	/**
	 * Indique si les premiers octets donnés sont ceux de cette marque.
	 */
	public boolean matches(byte[] debut)
	{
		if(debut == null || debut.length < bytes.length)
			return false;
		for(int i = 0; i < bytes.length; i++)
			if(debut[i] != bytes[i])
				return false;
		return true;
	}

	/**
	 * Longueur de la plus longue marque.
	 */
	public static int getMaxLength()
	{
		int max = 0;
		for(FileProgressInfo b : values())
			max = Math.max(max, b.bytes.length);
		return max;
	}

	/**
	 * Nom du jeu de caractères que la marque désigne.
	 */
	public String getEncoding()
	{
		return name().replace("_", "").replace("UTF", "UTF-");
	}
}
