package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WLanguage sur moins de 4 octets : la valeur affectée est réduite à ses octets de poids faible.
 */
public abstract class WDEntierCourt extends WDValeurBase implements NumericValue, NumericAccessor
{
	private int valeur = 0;

	/**
	 * @return la valeur réduite à la taille de l'entier.
	 */
	protected abstract int reduire(long valeur);

	/**
	 * @return la taille de l'entier, en octets.
	 */
	protected abstract int getTaille();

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
		byte[] octets = new byte[getTaille()];
		System.arraycopy(DataConversions.encodeInt(valeur, true), 0, octets, 0, octets.length);
		return octets;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getValeur().getLong());
	}

	@Override
	public void setValeur(String valeur)
	{
		setValeur(DataConversions.parseLong(valeur));
	}

	@Override
	public void setValeur(int valeur)
	{
		setValeur((long) valeur);
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = reduire(valeur);
	}

	@Override
	public void setValeur(double valeur)
	{
		setValeur((long) valeur);
	}

	@Override
	public void setValeur(boolean valeur)
	{
		setValeur(valeur ? 1L : 0L);
	}

	@Override
	public boolean isNumerique()
	{
		return true;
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
	public boolean isReal()
	{
		return false;
	}

	@Override
	public java.math.BigDecimal getBigDecimal()
	{
		return java.math.BigDecimal.valueOf(valeur);
	}

	@Override
	public void razVariable()
	{
		valeur = 0;
	}
}
