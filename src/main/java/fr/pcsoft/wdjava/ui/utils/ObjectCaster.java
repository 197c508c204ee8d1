package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.InvalidArgumentException;
import fr.pcsoft.wdjava.core.exception.NullCastException;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Donne l'objet d'interface du type demandé (une classe ou une interface) que désigne un paramètre : l'objet
 * lui-même ou son nom.
 */
public final class ObjectCaster
{
	private ObjectCaster()
	{
	}

	/**
	 * @throws NullCastException si le paramètre ne désigne aucun objet.
	 * @throws InvalidArgumentException si l'objet désigné n'est pas du type demandé.
	 */
	public static <T> T castTo(WDObjet objet, Class<T> type)
	{
		WDObjet cible = objet instanceof ChampObjet || objet == null ? objet : WDIndirection.get2(objet.getString(), 4);
		if(cible == null)
			throw new NullCastException(objet != null ? objet.getString() : "");
		if(!type.isInstance(cible))
			throw new InvalidArgumentException(cible.getNomType() + " -> " + type.getSimpleName());
		return type.cast(cible);
	}
}
