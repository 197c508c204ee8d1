package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.ConversionTypeException;
import fr.pcsoft.wdjava.core.exception.ParametreInvalideException;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Trouve l'objet d'interface que désigne un paramètre : l'objet lui-même, une variable Champ qui le désigne, ou son nom.
 */
public final class ControlResolver
{
	private ControlResolver()
	{
	}

	/**
	 * L'objet du type demandé que désigne le paramètre.
	 *
	 * @throws ParametreInvalideException si le paramètre ne désigne aucun objet.
	 * @throws ConversionTypeException si l'objet désigné n'est pas du type demandé.
	 */
	public static <T extends ChampObjet> T resolve(WDObjet objet, Class<T> type)
	{
		if(objet instanceof fr.pcsoft.wdjava.ui.champs.WDChampWL)
			objet = objet.getRefProxy();
		WDObjet cible = objet instanceof ChampObjet || objet == null ? objet : WDIndirection.get2(objet.getString(), 4);
		if(cible == null)
			throw new ParametreInvalideException(objet != null ? objet.getString() : "");
		if(!type.isInstance(cible))
			throw new ConversionTypeException(cible.getNomType(), type.getSimpleName());
		return type.cast(cible);
	}
}
