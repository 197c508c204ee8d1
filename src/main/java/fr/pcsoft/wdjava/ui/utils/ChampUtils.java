package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.exceptions.FieldAccessException;
import fr.pcsoft.wdjava.core.exceptions.FieldTypeException;

/**
 * Conversion d'un paramètre en champ d'un type donné (voir {@link FieldLookup}).
 */
public final class ChampUtils
{
	private ChampUtils()
	{
	}

	/**
	 * Le champ du type demandé que désigne le paramètre (le champ lui-même, ou son nom dans la fenêtre en cours).
	 *
	 * @throws WDCoreException si le paramètre ne désigne aucun champ de ce type.
	 */
	public static <T> T convertir(WDObjet champ, Class<T> type) throws WDCoreException
	{
		try
		{
			return FieldLookup.findField(champ, type);
		}
		catch(FieldAccessException | FieldTypeException e)
		{
			throw new WDCoreException(e.getMessage());
		}
	}
}
