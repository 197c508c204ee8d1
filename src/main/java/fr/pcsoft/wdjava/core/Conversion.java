package fr.pcsoft.wdjava.core;

/**
 * Conversions de valeurs simples.
 */
public final class Conversion
{
	private Conversion()
	{
	}

	/**
	 * Convertit une chaîne en entier : signe éventuel puis chiffres, le reste est ignoré.
	 *
	 * @param texte la chaîne.
	 * @return l'entier, 0 si la chaîne ne commence pas par un nombre.
	 */
	public static int toInt(String texte)
	{
		return DataConversions.parseInt(texte);
	}
}
