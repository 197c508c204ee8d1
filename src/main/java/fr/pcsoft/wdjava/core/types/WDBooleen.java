/*
 * A WLanguage boolean. Numeric setters turn any nonzero value into true, and numeric getters turn
 * true into 1. The string form is "1" or "0", and the binary form comes from DataConversions.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen WLanguage : sa chaîne est "1" ou "0".
 */
public class WDBooleen extends WDObjet implements TypeBooleen
{
	private boolean valeur = false;

	public WDBooleen()
	{
	}

	public WDBooleen(boolean valeur)
	{
		this.valeur = valeur;
	}

	/**
	 * Takes the other value's getBoolean result, so its conversion rules decide the outcome.
	 */
	public WDBooleen(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 1;
	}

	@Override
	public String getString()
	{
		return valeur ? "1" : "0";
	}

	@Override
	public int getInt()
	{
		return valeur ? 1 : 0;
	}

	@Override
	public long getLong()
	{
		return valeur ? 1L : 0L;
	}

	@Override
	public double getDouble()
	{
		return valeur ? 1.0 : 0.0;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur;
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return DataConversions.encodeBoolean(valeur);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = valeur.getBoolean();
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = valeur != 0L;
	}

	@Override
	public void setValeur(double valeur)
	{
		// For example, 0.5 and NaN give true, while 0.0 and -0.0 give false, because -0.0 != 0.0
		// is false.
		this.valeur = valeur != 0.0;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur;
	}

	/**
	 * Comparaison des valeurs booléennes.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		// Any value whose getBoolean is true equals a true WDBooleen, whatever its type.
		return this.valeur == valeur.getBoolean();
	}

	@Override
	public void razVariable()
	{
		// Resets to false, the same state as the default constructor.
		valeur = false;
	}

	@Override
	public boolean isBooleen()
	{
		return true;
	}
}
