/*
 * Holds a WLanguage 4-byte integer as a Java int and converts it to a string, long, double,
 * boolean, BigDecimal or little-endian bytes. Wider inputs are narrowed by plain Java casts in the
 * constructors and setters. Equality is exact, as a long, against either integer class, and
 * otherwise compares as a double.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WLanguage sur 4 octets.
 */
public class WDEntier4 extends WDValeurBase implements NumericValue, NumericAccessor
{
	private int valeur = 0;

	public WDEntier4()
	{
	}

	public WDEntier4(int valeur)
	{
		this.valeur = valeur;
	}

	public WDEntier4(boolean valeur)
	{
		this(valeur ? 1 : 0);
	}

	/**
	 * @param valeur la valeur, réduite aux 4 octets de poids faible.
	 */
	public WDEntier4(long valeur)
	{
		// The cast keeps the low 32 bits, so 4294967297L becomes 1 and 2147483648L becomes
		// -2147483648.
		this.valeur = (int) valeur;
	}

	public WDEntier4(String valeur)
	{
		setValeur(valeur);
	}

	public WDEntier4(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 8;
	}

	@Override
	public String getString()
	{
		return String.valueOf(valeur);
	}

	@Override
	public int getInt()
	{
		return valeur;
	}

	@Override
	public long getLong()
	{
		return valeur;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != 0;
	}

	/**
	 * @return les 4 octets de la valeur, poids faible en tête.
	 */
	@Override
	public byte[] getDonneeBinaire()
	{
		return DataConversions.encodeInt(valeur, true);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = valeur.getInt();
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = DataConversions.parseInt(valeur);
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = (int) valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		// The Java cast truncates toward zero and saturates out of range: 2.9 gives 2, -2.9 gives
		// -2, 1e10 gives 2147483647 and NaN gives 0.
		this.valeur = (int) valeur;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur ? 1 : 0;
	}

	/**
	 * Comparaison numérique.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		// Both integer classes are compared through getLong, so no double rounding enters the
		// test; any other value is compared as a double.
		if (autre instanceof WDEntier4 || autre instanceof WDEntier8)
			return this.valeur == autre.getLong();
		return this.valeur == autre.getDouble();
	}

	@Override
	public void razVariable()
	{
		valeur = 0;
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

	/**
	 * Entier de la partie entière d'un réel.
	 */
	public WDEntier4(double valeur)
	{
		// Same truncation as setValeur(double): 3.7 gives 3 and -3.7 gives -3.
		this((int)valeur);
	}
}
