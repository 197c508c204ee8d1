package fr.pcsoft.wdjava.core;

/**
 * Flags held as the bits of an integer.
 */
public final class BitFlags
{
	private BitFlags()
	{
	}

	/** All the bits of the mask are set in the flags. */
	public static boolean isSet(int flags, int masque)
	{
		return (flags & masque) == masque;
	}

	/** The flags with the bits of the mask set or cleared. */
	public static int update(int flags, int masque, boolean valeur)
	{
		return valeur ? flags | masque : flags & ~masque;
	}
}
