package fr.pcsoft.wdjava.core;

/**
 * Objet dont la valeur est celle de l'objet qu'il désigne : {@link #getRefProxy()}.<br>
 * Les lectures, les affectations et les comparaisons sont redirigées vers cet objet. Quand
 * {@link #getRefProxy()} renvoie l'objet lui-même (par défaut), l'objet les traite comme
 * {@link WDObjet} ; quand il renvoie <code>null</code> (l'erreur a été levée), une valeur neutre est rendue.
 */
public abstract class BaseObject extends WDObjet
{
	@Override
	public WDObjet getValeur()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return this;
		return cible != null ? cible.getValeur() : null;
	}

	@Override
	public int getTypeVar()
	{
		WDObjet cible = getRefProxy();
		return cible != this && cible != null ? cible.getTypeVar() : 0;
	}

	@Override
	public String getString()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.getString();
		return cible != null ? cible.getString() : "";
	}

	@Override
	public int getInt()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.getInt();
		return cible != null ? cible.getInt() : 0;
	}

	@Override
	public long getLong()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.getLong();
		return cible != null ? cible.getLong() : 0L;
	}

	@Override
	public double getDouble()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.getDouble();
		return cible != null ? cible.getDouble() : 0.0;
	}

	@Override
	public boolean getBoolean()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.getBoolean();
		return cible != null && cible.getBoolean();
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.getDonneeBinaire();
		return cible != null ? cible.getDonneeBinaire() : new byte[0];
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			super.setValeur(valeur);
		else if (cible != null)
			cible.setValeur(valeur);
	}

	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.opEgal(valeur);
		return cible != null && cible.opEgal(valeur);
	}

	@Override
	public boolean isNull()
	{
		WDObjet cible = getRefProxy();
		if (cible == this)
			return super.isNull();
		return cible == null || cible.isNull();
	}
}
