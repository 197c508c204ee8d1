package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Erreur d'une fonction de détection de beacons, avec la valeur que la fonction renvoie alors.
 */
public class BeaconException extends WDCoreException
{
	private final boolean result;

	public BeaconException(String message, boolean result)
	{
		super(message);
		this.result = result;
	}

	public final boolean getResult()
	{
		return result;
	}
}
