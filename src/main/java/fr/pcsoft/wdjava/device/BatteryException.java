package fr.pcsoft.wdjava.device;

/**
 * Erreur d'accès à un élément matériel de l'appareil (batterie, volume...) : l'information n'est pas disponible.
 */
public class BatteryException extends Exception
{
	public BatteryException(String message)
	{
		super(message);
	}

	/**
	 * @return le code de l'erreur : ces erreurs n'en portent pas (0).
	 */
	public int getCode()
	{
		return 0;
	}
}
