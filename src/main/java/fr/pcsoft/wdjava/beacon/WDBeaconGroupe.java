package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Groupe de beacons : ceux qui émettent l'UUID du groupe (tous pour un UUID vide).
 */
public class WDBeaconGroupe extends VariableBase
{
	private String uuid = "";

	final boolean contient(String uuidBeacon)
	{
		return uuid.isEmpty() || uuid.equalsIgnoreCase(uuidBeacon);
	}

	/**
	 * Deux groupes de même UUID sont le même groupe : une liste ou un tableau en donne des copies.
	 */
	@Override
	public boolean equals(Object o)
	{
		return o instanceof WDBeaconGroupe && uuid.equalsIgnoreCase(((WDBeaconGroupe) o).uuid);
	}

	@Override
	public int hashCode()
	{
		return uuid.toLowerCase().hashCode();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if(propriete == EWDPropriete.PROP_UUID)
			return new WDChaine(uuid);
		return super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if(propriete == EWDPropriete.PROP_UUID)
			uuid = valeur.getString();
		else
			super.setProp(propriete, valeur);
	}
}
