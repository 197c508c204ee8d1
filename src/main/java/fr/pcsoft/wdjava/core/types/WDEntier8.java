/*
 * Holds a WLanguage 8-byte integer as a Java long, with the same conversions and setters as the
 * 4-byte integer. Ints widen without loss, doubles are cast toward zero, and getInt keeps only the
 * low 32 bits.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WLanguage sur 8 octets.
 */
public class WDEntier8 extends WDValeurBase implements NumericValue, NumericAccessor
{
	private long valeur = 0L;

	public WDEntier8()
	{
	}

	public WDEntier8(long valeur)
	{
		this.valeur = valeur;
	}

	public WDEntier8(String valeur)
	{
		setValeur(valeur);
	}

	public WDEntier8(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 9;
	}

	@Override
	public String getString()
	{
		return String.valueOf(valeur);
	}

	@Override
	public int getInt()
	{
		// Narrowing keeps the low 32 bits, so 4294967297 gives 1.
		return (int) valeur;
	}

	@Override
	public long getLong()
	{
		return valeur;
	}

	@Override
	public double getDouble()
	{
		// Above 2^53 the double loses precision: 9007199254740993 reads as 9007199254740992.
		return valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != 0L;
	}

	/**
	 * @return les 8 octets de la valeur, poids faible en tête.
	 */
	@Override
	public byte[] getDonneeBinaire()
	{
		return DataConversions.encodeLong(valeur, true);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = valeur.getLong();
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = DataConversions.parseLong(valeur);
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		// Truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE; NaN gives 0.
		this.valeur = (long) valeur;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur ? 1L : 0L;
	}

	/**
	 * Comparaison numérique.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		// Comparing through getLong stays exact past 2^53. Here 9007199254740993 differs from
		// 9007199254740992, while the double comparison below would call them equal.
		if (autre instanceof WDEntier4 || autre instanceof WDEntier8)
			return this.valeur == autre.getLong();
		return this.valeur == autre.getDouble();
	}

	@Override
	public void razVariable()
	{
		valeur = 0L;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public boolean isReal()
	{
		return false;
	}

	@Override
	public java.math.BigDecimal getBigDecimal()
	{
		return java.math.BigDecimal.valueOf(valeur);
	}
}
