package fr.pcsoft.wdjava.ui.dessin;

/**
 * Valeurs d'un octet rangées dans un entier long (paramètres d'affichage d'une image).
 */
public final class PackedValues
{
	private PackedValues()
	{
	}

	/** Aucun paramètre. */
	public static long createDefault()
	{
		return 0L;
	}

	/** Range l'octet à la position <code>decalage</code> (en bits). */
	public static long setByte(long valeurs, int decalage, byte octet)
	{
		return (valeurs & ~(0xFFL << decalage)) | ((octet & 0xFFL) << decalage);
	}

	public static int getByte(long valeurs, int decalage)
	{
		return (int)((valeurs >>> decalage) & 0xFF);
	}

	public static int lowByte(int mot)
	{
		return mot & 0xFF;
	}

	public static int highByte(int mot)
	{
		return (mot >>> 8) & 0xFF;
	}

	public static int makeWord(int octetHaut, int octetBas)
	{
		return ((octetHaut & 0xFF) << 8) | (octetBas & 0xFF);
	}

	public static String nonNull(String s)
	{
		return s != null ? s : "";
	}

	/** L'octet rangé à la position <code>decalage</code> (en bits). */
	public static byte extract(long valeurs, int decalage)
	{
		return (byte)getByte(valeurs, decalage);
	}
}
