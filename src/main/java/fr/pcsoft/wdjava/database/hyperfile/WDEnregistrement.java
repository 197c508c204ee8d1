package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Variable de type Enregistrement : une copie des valeurs des rubriques d'un fichier de données, que l'on
 * peut réaffecter au fichier.
 */
public class WDEnregistrement extends WDObjet
{
	public static final ObjectCreator<WDEnregistrement> CREATOR = new RecordFactory();

	private Object[] valeurs;

	public WDEnregistrement()
	{
	}

	public Object[] getSource()
	{
		return valeurs;
	}

	/**
	 * Affectation d'un fichier de données : l'enregistrement prend les valeurs de ses rubriques.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		HFRecord fichier = valeur.checkType(HFRecord.class);
		if (fichier != null)
			valeurs = fichier.getValeursRubriques();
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
