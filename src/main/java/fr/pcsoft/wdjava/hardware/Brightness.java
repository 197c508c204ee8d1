/*
 * Reads and writes the system screen-brightness settings through the application's
 * ContentResolver. The two getters read Settings.System directly, while both setters go through
 * put, which turns a refused write or a SecurityException into a WDCoreException.
 */
package fr.pcsoft.wdjava.hardware;

import android.content.ContentResolver;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Luminosité de l'écran : réglage du système, de 0 à 255, et son mode automatique.
 */
public final class Brightness
{
	private Brightness()
	{
	}

	private static ContentResolver getResolver()
	{
		return ApplicationManager.getInstance().getContentResolver();
	}

	public static boolean isAutoBrightness()
	{
		// A device with no mode setting counts as manual, so this returns false.
		return Settings.System.getInt(getResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static int getBrightness()
	{
		// Gives -1 when the setting is absent, a value outside the 0 to 255 range that
		// setBrightness accepts.
		return Settings.System.getInt(getResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	/**
	 * Règle la luminosité (de 0 à 255).
	 */
	public static void setBrightness(int valeur) throws WDCoreException
	{
		// Both bounds are inclusive: 0 and 255 pass, while -1 or 256 throw with the value itself
		// as the message.
		if(valeur < 0 || valeur > 255)
			throw new WDCoreException(String.valueOf(valeur));
		put(Settings.System.SCREEN_BRIGHTNESS, valeur);
	}

	public static void setAutoBrightness(boolean auto) throws WDCoreException
	{
		put(Settings.System.SCREEN_BRIGHTNESS_MODE,
				auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	private static void put(String nom, int valeur) throws WDCoreException
	{
		try
		{
			// A false from putInt means the value was not stored, and the setting name becomes the
			// exception message.
			if(!Settings.System.putInt(getResolver(), nom, valeur))
				throw new WDCoreException(nom);
		}
		catch(SecurityException e)
		{
			// sans la permission WRITE_SETTINGS
			throw new WDCoreException(e.getMessage());
		}
	}
}
