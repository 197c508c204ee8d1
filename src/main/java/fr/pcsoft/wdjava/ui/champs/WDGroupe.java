package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Groupe de champs d'une fenêtre : ce qui est fait sur le groupe l'est sur chacun de ses champs.
 */
public class WDGroupe extends ChampObjet
{
	private final List<ChampAnchorable> champs = new ArrayList<ChampAnchorable>();

	public WDGroupe(String nom, ChampAnchorable... champs)
	{
		super(nom);
		this.champs.addAll(Arrays.asList(champs));
	}

	/**
	 * Remet à zéro chacun des champs du groupe.
	 */
	public void raz(boolean valeurInitiale)
	{
		for(ChampAnchorable c : champs)
			c.raz(valeurInitiale);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if(propriete == EWDPropriete.PROP_OCCURRENCE)
			return new WDEntier4(champs.size());
		return super.getProp(propriete);
	}
}
