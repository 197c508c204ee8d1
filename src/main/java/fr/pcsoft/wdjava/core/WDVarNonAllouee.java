package fr.pcsoft.wdjava.core;

/**
 * Marque d'un membre dont la variable n'est pas allouée : {@link #ref} tient sa place.
 */
public final class WDVarNonAllouee extends WDObjet
{
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee()
	{
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public boolean isAllloue()
	{
		return false;
	}
}
