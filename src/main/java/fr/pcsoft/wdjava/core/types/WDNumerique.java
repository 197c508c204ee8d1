/*
 * Exact WLanguage decimal number backed by a BigDecimal. Every constructor and setValeur path
 * stores through setDecimal, so a subclass that overrides it, such as one that rounds to a fixed
 * scale, applies its precision to each assignment. Integer, long, double and boolean reads convert
 * the BigDecimal, and equality compares by value while ignoring scale.
 */
package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Numérique WLanguage : valeur décimale exacte.
 */
public class WDNumerique extends WDValeurBase implements NumericValue, NumericAccessor
{
	/**
	 * Starts at zero; razVariable writes zero here directly instead of going through setDecimal.
	 */
	private BigDecimal valeur = BigDecimal.ZERO;

	public WDNumerique()
	{
	}

	public WDNumerique(BigDecimal valeur)
	{
		setDecimal(valeur);
	}

	public WDNumerique(String valeur)
	{
		setValeur(valeur);
	}

	/**
	 * Numérique de la valeur donnée.
	 */
	public WDNumerique createFromBigDecimal(BigDecimal valeur)
	{
		return new WDNumerique(valeur);
	}

	public WDNumerique(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 13;
	}

	/**
	 * @return la valeur décimale.
	 */
	public BigDecimal getBigDecimal()
	{
		return valeur;
	}

	/**
	 * Range une valeur décimale ; les types dérivés y appliquent leur précision.
	 *
	 * @param valeur la valeur.
	 */
	protected void setDecimal(BigDecimal valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public String getString()
	{
		// Zero is special-cased to "0"; any other value has its trailing zeros stripped and is
		// printed without an exponent, e.g. 1.500 gives "1.5" and 1E+3 gives "1000".
		return valeur.signum() == 0 ? "0" : valeur.stripTrailingZeros().toPlainString();
	}

	@Override
	public int getInt()
	{
		return valeur.intValue();
	}

	@Override
	public long getLong()
	{
		return valeur.longValue();
	}

	@Override
	public double getDouble()
	{
		return valeur.doubleValue();
	}

	@Override
	public boolean getBoolean()
	{
		return valeur.signum() != 0;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet source = valeur.getValeur();
		// Picks the most exact path: another numeric hands over its BigDecimal, a real goes
		// through BigDecimal.valueOf(double) (its shortest decimal text, so 0.1 stays 0.1), other
		// numeric values and booleans go through long, and anything else is parsed from its
		// string.
		if (source instanceof WDNumerique)
			setDecimal(((WDNumerique) source).getBigDecimal());
		else if (source instanceof WDReel)
			setDecimal(BigDecimal.valueOf(source.getDouble()));
		else if (source instanceof NumericValue || source instanceof WDBooleen)
			setDecimal(BigDecimal.valueOf(source.getLong()));
		else
			setValeur(source.getString());
	}

	@Override
	public void setValeur(String valeur)
	{
		// Blank or whitespace-only text counts as 0; other text is trimmed before it is parsed.
		setDecimal(DataConversions.parseDecimal(valeur.trim().isEmpty() ? "0" : valeur.trim()));
	}

	@Override
	public void setValeur(int valeur)
	{
		setDecimal(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(long valeur)
	{
		setDecimal(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(double valeur)
	{
		setDecimal(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(boolean valeur)
	{
		setDecimal(valeur ? BigDecimal.ONE : BigDecimal.ZERO);
	}

	/**
	 * Comparaison numérique exacte.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		// The operand is converted through a plain WDNumerique, and compareTo ignores scale, so
		// 1.50 equals 1.5.
		WDNumerique autre = new WDNumerique(valeur);
		return this.valeur.compareTo(autre.valeur) == 0;
	}

	@Override
	public void razVariable()
	{
		valeur = BigDecimal.ZERO;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public boolean isReal()
	{
		// Real when the value keeps a positive scale after trailing zeros are stripped: 2.50
		// becomes 2.5 (scale 1, real), 3.00 becomes 3 (scale 0, not real).
		return getBigDecimal().stripTrailingZeros().scale() > 0;
	}
}
