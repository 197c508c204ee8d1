package fr.pcsoft.wdjava.core.types;

import java.util.Arrays;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Buffer WLanguage : suite d'octets.
 */
public class WDBuffer extends WDObjet
{
	private byte[] valeur = new byte[0];

	public WDBuffer()
	{
	}

	public WDBuffer(byte[] valeur)
	{
		this.valeur = valeur != null ? valeur : new byte[0];
	}

	@Override
	public int getTypeVar()
	{
		return 29;
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return valeur;
	}

	/**
	 * @return les octets lus dans l'encodage courant.
	 */
	@Override
	public String getString()
	{
		return DataConversions.decodeWithCurrentEncoding(valeur);
	}

	@Override
	public void setValeur(byte[] valeur)
	{
		this.valeur = valeur != null ? valeur : new byte[0];
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = valeur.getDonneeBinaire();
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = DataConversions.encodeWithCurrentEncoding(valeur);
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		return Arrays.equals(this.valeur, valeur.getValeur().getDonneeBinaire());
	}

	@Override
	public void razVariable()
	{
		valeur = new byte[0];
	}
}
