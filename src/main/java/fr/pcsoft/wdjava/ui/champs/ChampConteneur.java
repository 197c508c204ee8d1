package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ChampObjet;

import java.util.ArrayList;
import java.util.List;

/**
 * Champ qui contient d'autres champs.
 */
public abstract class ChampConteneur extends ChampBase
{
	private final List<ChampObjet> fils = new ArrayList<ChampObjet>();

	protected ChampConteneur()
	{
	}

	protected ChampConteneur(String nom)
	{
		super(nom);
	}

	public void ajouterChamp(ChampObjet champ)
	{
		champ.setPere(this);
		fils.add(champ);
	}

	public final List<ChampObjet> getFils()
	{
		return fils;
	}

	/**
	 * Retourne le champ fils direct de ce nom (sans tenir compte de la casse), ou <code>null</code>.
	 */
	public ChampObjet getFilsDirect(String nom)
	{
		for(ChampObjet c : fils)
			if(c.getName().equalsIgnoreCase(nom))
				return c;
		return null;
	}

	/** Le champ fils de ce nom à toute profondeur (un fils direct d'abord), ou <code>null</code>. */
	@Override
	public ChampObjet getFils(String nom)
	{
		ChampObjet champ = getFilsDirect(nom);
		for(int i = 0; champ == null && i < fils.size(); i++)
			champ = fils.get(i).getFils(nom);
		return champ;
	}

	@Override
	public void release()
	{
		for(ChampObjet c : fils)
			c.release();
		fils.clear();
		super.release();
	}

	@Override
	public void removeObjAPCode(ChampObjet objet)
	{
		fils.remove(objet);
	}

	/**
	 * Remise à zéro : celle de chacun des fils.
	 */
	@Override
	public void raz(boolean valeurInitiale)
	{
		for(ChampObjet c : new ArrayList<ChampObjet>(fils))
			if(c instanceof ChampAnchorable)
				((ChampAnchorable)c).raz(valeurInitiale);
	}

	@Override
	public void screenToSource(String nomSource)
	{
		for(ChampObjet c : new ArrayList<ChampObjet>(fils))
			if(c instanceof ChampAnchorable)
				((ChampAnchorable)c).screenToSource(nomSource);
	}

	/** Les champs fils qui s'affichent (ancrables), dans l'ordre de leur ajout. */
	public final java.util.Iterator<ChampAnchorable> getChampIterator()
	{
		java.util.ArrayList<ChampAnchorable> champs = new java.util.ArrayList<ChampAnchorable>();
		for(ChampObjet c : fils)
			if(c instanceof ChampAnchorable)
				champs.add((ChampAnchorable)c);
		return champs.iterator();
	}
}
