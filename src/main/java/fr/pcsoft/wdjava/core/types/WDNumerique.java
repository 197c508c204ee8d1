package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Numérique WLanguage : nombre décimal exact.
 */
public class WDNumerique extends WDObjet implements NumericAccessor
{
	private BigDecimal valeur = BigDecimal.ZERO;

	public WDNumerique()
	{
	}

	public WDNumerique(BigDecimal valeur)
	{
		this.valeur = valeur == null ? BigDecimal.ZERO : valeur;
	}

	/**
	 * @return un numérique de même type contenant la valeur donnée.
	 */
	public WDNumerique createFromBigDecimal(BigDecimal valeur)
	{
		return new WDNumerique(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 14;
	}

	@Override
	public BigDecimal getBigDecimal()
	{
		return valeur;
	}

	@Override
	public boolean isReal()
	{
		return valeur.scale() > 0 && valeur.stripTrailingZeros().scale() > 0;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return valeur.stripTrailingZeros().toPlainString();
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
		NumericAccessor numerique = valeur.getValeur().checkType(NumericAccessor.class);
		this.valeur = numerique != null ? numerique.getBigDecimal() : new BigDecimal(valeur.getString().trim());
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = new BigDecimal(valeur.trim());
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = BigDecimal.valueOf(valeur);
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = BigDecimal.valueOf(valeur);
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = BigDecimal.valueOf(valeur);
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur ? BigDecimal.ONE : BigDecimal.ZERO;
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		NumericAccessor numerique = valeur.getValeur().checkType(NumericAccessor.class);
		if (numerique != null)
			return this.valeur.compareTo(numerique.getBigDecimal()) == 0;
		return this.valeur.doubleValue() == valeur.getDouble();
	}

	@Override
	public void razVariable()
	{
		valeur = BigDecimal.ZERO;
	}
}
