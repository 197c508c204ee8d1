package fr.pcsoft.wdjava.core;

/**
 * Flags kept as the bits of an int, each named by its rank.
 */
public final class BitFlags
{
	private BitFlags()
	{
	}

	public static boolean isSet(int flags, int bit)
	{
		return (flags & (1 << bit)) != 0;
	}

	/** The flags with the bit of the given rank set or cleared. */
	public static int update(int flags, int bit, boolean valeur)
	{
		return valeur ? flags | (1 << bit) : flags & ~(1 << bit);
	}
}
