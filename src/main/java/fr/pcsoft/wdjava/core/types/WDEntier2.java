package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WLanguage sur 2 octets : la valeur affectée est réduite àux 2 octets de poids faible.
 */
public class WDEntier2 extends WDObjet implements NumericValue
{
	private short valeur = 0;

	public WDEntier2()
	{
	}

	public WDEntier2(long valeur)
	{
		this.valeur = (short) valeur;
	}

	public WDEntier2(String valeur)
	{
		setValeur(valeur);
	}

	public WDEntier2(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 7;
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
		byte[] octets = new byte[2];
		System.arraycopy(DataConversions.encodeInt(valeur, true), 0, octets, 0, 2);
		return octets;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = (short) valeur.getValeur().getLong();
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = (short) DataConversions.parseLong(valeur);
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = (short) valeur;
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = (short) valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = (short) (long) valeur;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = (short) (valeur ? 1 : 0);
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
