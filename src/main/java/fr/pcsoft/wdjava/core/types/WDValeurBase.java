package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Valeur WLanguage comparable : l'égalité et l'ordre viennent de {@link #compareValue(WDObjet)}.
 */
public abstract class WDValeurBase extends WDObjet
{
	private static final String MSG_OPERATION_IMPOSSIBLE = "#OPERATION_IMPOSSIBLE";

	/**
	 * Compare cette valeur à une autre.
	 *
	 * @param valeur l'autre valeur.
	 * @return un nombre négatif, nul ou positif selon que cette valeur est avant, égale ou après l'autre.
	 */
	protected double compareValue(WDObjet valeur)
	{
		return getString().compareTo(valeur.getString());
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		return compareValue(valeur) == 0;
	}

	/**
	 * @return <code>true</code> si cette valeur est avant l'autre.
	 */
	public boolean opInf(WDObjet valeur)
	{
		return compareValue(valeur) < 0;
	}

	/**
	 * @return <code>true</code> si cette valeur est après l'autre.
	 */
	public boolean opSup(WDObjet valeur)
	{
		return compareValue(valeur) > 0;
	}

	/**
	 * Opérateur + : indisponible par défaut (une erreur est levée).
	 *
	 * @param valeur l'opérande.
	 * @return le résultat.
	 */
	public WDObjet opPlus(WDObjet valeur)
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
		return null;
	}

	/**
	 * @return la valeur telle qu'écrite en JSON : sa chaîne par défaut.
	 */
	public Object getJSONValue()
	{
		return getString();
	}

	/**
	 * La propriété de ce nom (sans tenir compte de la casse), ou <code>null</code> si aucune propriété ne porte ce nom.
	 */
	public WDObjet getPropertyAccessor(String nom)
	{
		return getPropertyByName(nom, fr.pcsoft.wdjava.core.EWDPropriete.values());
	}
}
