package fr.pcsoft.wdjava.etat;

/**
 * Champ état interne : un état imprimé dans un champ d'un autre état.
 */
public class WDChampEtatInterne extends WDChampEtat
{
	/**
	 * L'état qui tient le champ : c'est lui qui transmet au moteur les paramètres de l'état interne.
	 */
	public WDEtat getEtatSource()
	{
		return getObjOrParentOfType(WDEtat.class);
	}
}
