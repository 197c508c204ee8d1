package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne ANSI : ses octets sont dans un jeu de caractères sur un octet, celui donné à la création
 * ou, à défaut, celui de l'application.
 */
public class WDChaineA extends WDChaine
{
	private String charset = null;

	public WDChaineA()
	{
	}

	public WDChaineA(String valeur)
	{
		super(valeur);
	}

	/**
	 * @param valeur la chaîne.
	 * @param charset le jeu de caractères de ses octets (vide : celui de l'application).
	 */
	public WDChaineA(String valeur, String charset)
	{
		super(valeur);
		this.charset = charset == null || charset.isEmpty() ? null : charset;
	}

	public WDChaineA(byte[] octets)
	{
		super(octets);
	}

	public WDChaineA(WDObjet valeur)
	{
		super(valeur);
	}

	@Override
	public int getTypeVar()
	{
		return 17;
	}

	@Override
	public String getCharset()
	{
		return charset != null ? charset : super.getCharset();
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return DataConversions.encodeString(getString(), getCharset());
	}

	@Override
	public void setValeur(byte[] octets)
	{
		setValeur(DataConversions.decodeBytesWith(octets, getCharset()));
	}

	@Override
	protected WDChaine fromString(String valeur)
	{
		return new WDChaineA(valeur, charset);
	}

	@Override
	protected WDChaine fromBytes(byte[] octets)
	{
		WDChaineA chaine = new WDChaineA("", charset);
		chaine.setValeur(octets);
		return chaine;
	}
}
