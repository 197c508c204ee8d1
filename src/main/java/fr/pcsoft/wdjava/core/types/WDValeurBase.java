package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.DataConversions;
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
		return compareOrder(valeur);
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
	 * Opérateur + : la somme d'un nombre et d'une valeur (voir {@link #calculer(WDObjet, WDObjet, int)}) ; indisponible
	 * pour les autres valeurs (une erreur est levée).
	 *
	 * @param valeur l'opérande.
	 * @return le résultat.
	 */
	public WDObjet opPlus(WDObjet valeur)
	{
		if (this instanceof NumericValue)
			return calculer(this, valeur, 1);
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
		return null;
	}

	/** Opérateur - : la différence d'un nombre et d'une valeur ; indisponible pour les autres valeurs. */
	@Override
	public WDObjet opMoins(WDObjet valeur)
	{
		return this instanceof NumericValue ? calculer(this, valeur, -1) : super.opMoins(valeur);
	}

	/** Opérateur ++ : le nombre augmente de 1 et garde son type ; indisponible pour les autres valeurs. */
	@Override
	public WDValeurBase opInc()
	{
		if (!(this instanceof NumericValue))
			return super.opInc();
		setValeur(calculer(this, new WDEntier4(1), 1));
		return this;
	}

	/** Opérateur -- : le nombre diminue de 1 et garde son type ; indisponible pour les autres valeurs. */
	@Override
	public WDValeurBase opDec()
	{
		if (!(this instanceof NumericValue))
			return super.opDec();
		setValeur(calculer(this, new WDEntier4(1), -1));
		return this;
	}

	/** Opérateur - unaire : l'opposé du nombre, de son type ; indisponible pour les autres valeurs. */
	@Override
	public WDValeurBase opMoinsUnaire()
	{
		if (!(this instanceof NumericValue))
			return super.opMoinsUnaire();
		WDValeurBase oppose = (WDValeurBase) getClone();
		oppose.setValeur(calculer(new WDEntier4(0), this, -1));
		return oppose;
	}

	/**
	 * Somme (signe 1) ou différence (signe -1) d'un nombre et d'une valeur lue comme un nombre : avec un numérique
	 * (ou un monétaire) le résultat est de son type, avec un réel ou une valeur non entière c'est un réel, sinon un entier
	 * (sur 8 octets s'il ne tient pas sur 4).
	 */
	private static WDObjet calculer(WDObjet nombre, WDObjet valeur, int signe)
	{
		WDObjet autre = valeur.getValeur();
		if (nombre instanceof WDNumerique || autre instanceof WDNumerique)
			return (nombre instanceof WDNumerique ? (WDNumerique) nombre : (WDNumerique) autre)
					.createFromBigDecimal(nombre.getBigDecimal().add(autre.getBigDecimal().multiply(BigDecimal.valueOf(signe))));
		if (nombre instanceof WDReel || autre instanceof WDReel || (!autre.isNumerique() && autre.getDouble() != Math.rint(autre.getDouble())))
			return new WDReel(nombre.getDouble() + signe * autre.getDouble());
		return (WDObjet) DataConversions.toNumericValue(nombre.getLong() + signe * autre.getLong());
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
