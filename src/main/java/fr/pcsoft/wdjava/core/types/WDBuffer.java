/*
 * A WLanguage buffer holding one byte array that it owns. Every setter replaces the array: strings
 * use the current encoding, and numbers and booleans use DataConversions encoders. Byte arrays are
 * copied on the way in and on the way out, so no caller shares the stored array.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Arrays;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Buffer WLanguage : une suite d'octets.
 */
public class WDBuffer extends WDObjet
{
	/**
	 * Never null, because null inputs become an empty array.
	 */
	private byte[] valeur = new byte[0];

	public WDBuffer()
	{
	}

	public WDBuffer(byte[] octets)
	{
		setValeur(octets);
	}

	/**
	 * @param valeur la chaîne, rangée dans le jeu de caractères courant.
	 */
	public WDBuffer(String valeur)
	{
		setValeur(valeur);
	}

	public WDBuffer(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 30;
	}

	/**
	 * @return le nombre d'octets.
	 */
	public int getTaille()
	{
		return valeur.length;
	}

	/**
	 * @return une copie des octets.
	 */
	@Override
	public byte[] getDonneeBinaire()
	{
		// A copy, so a caller that edits the result cannot change the buffer.
		return valeur.clone();
	}

	@Override
	public String getString()
	{
		return DataConversions.decodeWithCurrentEncoding(valeur);
	}

	@Override
	public void setValeur(byte[] octets)
	{
		// Copied for the same reason, and null becomes an empty buffer.
		this.valeur = octets != null ? octets.clone() : new byte[0];
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// The bytes come from the other value's underlying value. A WDBuffer source already hands
		// out a copy.
		this.valeur = valeur.getValeur().getDonneeBinaire();
	}

	@Override
	public void setValeur(String valeur)
	{
		// A null string is stored as an empty buffer.
		this.valeur = DataConversions.encodeWithCurrentEncoding(valeur != null ? valeur : "");
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = DataConversions.encodeInt(valeur, true);
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = DataConversions.encodeLong(valeur, true);
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = DataConversions.encodeDouble(valeur, true);
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = DataConversions.encodeBoolean(valeur);
	}

	/**
	 * Deux buffers sont égaux octet par octet.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		// The other value is converted to its bytes first, so a buffer can equal a non-buffer with
		// the same encoded bytes.
		return Arrays.equals(this.valeur, valeur.getValeur().getDonneeBinaire());
	}

	@Override
	public void razVariable()
	{
		// Reset to an empty array, never to null.
		valeur = new byte[0];
	}
}
