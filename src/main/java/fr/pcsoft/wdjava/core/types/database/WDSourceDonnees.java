package fr.pcsoft.wdjava.core.types.database;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Variable de type Source de données : elle porte un nom et désigne la source de données (fichier de données,
 * requête) qui lui est affectée.
 */
public class WDSourceDonnees extends WDObjet
{
	public static final ObjectCreator<WDSourceDonnees> CREATOR = new WDSourceDonneesFactory();

	private final String nom;
	private WDObjet source;

	public WDSourceDonnees(String nom)
	{
		this.nom = nom;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDSourceDonnees autre = valeur.checkType(WDSourceDonnees.class);
		source = autre != null ? autre.source : valeur;
	}

	@Override
	public WDObjet getValeur()
	{
		return source != null ? source : this;
	}

	@Override
	public String getString()
	{
		return source != null ? source.getString() : nom;
	}

	@Override
	public boolean isNull()
	{
		return source == null;
	}

	@Override
	public void razVariable()
	{
		source = null;
	}
}
