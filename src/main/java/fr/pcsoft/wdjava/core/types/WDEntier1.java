package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WLanguage sur 1 octet : la valeur affectée est réduite à l'octet de poids faible.
 */
public class WDEntier1 extends WDObjet implements NumericValue
{
	private byte valeur = 0;

	public WDEntier1()
	{
	}

	public WDEntier1(long valeur)
	{
		this.valeur = (byte) valeur;
	}

	public WDEntier1(String valeur)
	{
		setValeur(valeur);
	}

	public WDEntier1(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 6;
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
	 * @return les octets de la valeur, poids faible en tête.
	 */
	@Override
	public byte[] getDonneeBinaire()
	{
		byte[] octets = new byte[1];
		System.arraycopy(DataConversions.encodeInt(valeur, true), 0, octets, 0, 1);
		return octets;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = (byte) valeur.getValeur().getLong();
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = (byte) DataConversions.parseLong(valeur);
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = (byte) valeur;
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = (byte) valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = (byte) (long) valeur;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = (byte) (valeur ? 1 : 0);
	}

	/**
	 * Comparaison numérique.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		return this.valeur == valeur.getValeur().getDouble();
	}

	@Override
	public void razVariable()
	{
		valeur = 0;
	}
}
