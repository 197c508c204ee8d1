package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type Enregistrement : une copie des valeurs des rubriques d'un fichier de données, que l'on
 * peut réaffecter au fichier.
 */
public class WDEnregistrement extends WDObjet
{
	private Object[] valeurs;

	public WDEnregistrement()
	{
	}

	WDEnregistrement(HFRecord fichier)
	{
		valeurs = fichier.getValeursRubriques();
	}

	public Object[] getSource()
	{
		return valeurs;
	}

	/**
	 * Donne ses valeurs aux rubriques du fichier de données.
	 */
	public void assignTo(HFRecord fichier)
	{
		if (valeurs != null)
			fichier.setValues(valeurs.clone(), true);
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
