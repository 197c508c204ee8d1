/*
 * WLanguage real held as a Java double. Each setter stores the double as given, without rounding,
 * and integer reads truncate toward zero, so 2.9 gives 2 and -2.9 gives -2. Equality reads the
 * operand as a double and compares the two values exactly.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel WLanguage (double précision).
 */
public class WDReel extends WDValeurBase implements NumericValue, NumericAccessor
{
	private double valeur = 0.0;

	public WDReel()
	{
	}

	public WDReel(double valeur)
	{
		this.valeur = valeur;
	}

	public WDReel(String valeur)
	{
		setValeur(valeur);
	}

	public WDReel(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 12;
	}

	@Override
	public String getString()
	{
		// Formatting is delegated to a WDChaine built from the double.
		return new WDChaine(valeur).getString();
	}

	@Override
	public int getInt()
	{
		return (int) valeur;
	}

	@Override
	public long getLong()
	{
		return (long) valeur;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != 0.0;
	}

	/**
	 * @return les 8 octets de la valeur, poids faible en tête.
	 */
	@Override
	public byte[] getDonneeBinaire()
	{
		return DataConversions.encodeDouble(valeur, true);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Uses the source's own double conversion, so a string, integer or numeric source is
		// converted by its own type.
		this.valeur = valeur.getValeur().getDouble();
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = DataConversions.parseDouble(valeur);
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
		this.valeur = valeur;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur ? 1.0 : 0.0;
	}

	/**
	 * Comparaison numérique.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		// Exact double equality, so 0.1 + 0.2 does not equal 0.3.
		return this.valeur == valeur.getValeur().getDouble();
	}

	@Override
	public void razVariable()
	{
		valeur = 0.0;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public boolean isReal()
	{
		// Reports real even when the value is whole, such as 3.0.
		return true;
	}
}
