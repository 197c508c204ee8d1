package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;

/**
 * Parcours (POUR TOUT) des enregistrements d'un fichier de données, selon une rubrique : chaque pas lit
 * l'enregistrement suivant du fichier, dont les rubriques prennent les valeurs.
 */
public class WDParcoursFichier implements IWDParcours
{
	private final HFRecord fichier;
	private final HFColumn rubrique;
	private final boolean avant;
	private int index;
	private boolean fini;

	private WDParcoursFichier(HFRecord fichier, HFColumn rubrique, boolean avant)
	{
		this.fichier = fichier;
		this.rubrique = rubrique;
		this.avant = avant;
	}

	public static IWDParcours pourTout(HFRecord fichier, HFColumn rubrique, boolean avant)
	{
		return new WDParcoursFichier(fichier, rubrique, avant);
	}

	/**
	 * Parcours selon la rubrique que désigne la valeur (son nom), ou selon la rubrique en cours du fichier.
	 */
	public static IWDParcours pourTout(HFRecord fichier, WDObjet nature, boolean avant)
	{
		HFColumn rubrique = nature != null ? (HFColumn) fichier.getLink(nature.getString()) : null;
		return pourTout(fichier, rubrique != null ? rubrique : fichier.getCurrentRubrique(), avant);
	}

	@Override
	public boolean testParcours()
	{
		if (fini)
			return false;
		// the first step reads the first record (the last one backwards), each next step the following one
		boolean ok = index == 0 ? fichier.loadRecord(rubrique, avant, true, 0L) : fichier.fetchRows(rubrique, avant, true, 1, 0);
		if (!ok)
			fini = true;
		else
			index++;
		return ok;
	}

	@Override
	public Object getElementCourant()
	{
		return fichier;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return fichier;
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public WDObjet getSource()
	{
		return fichier;
	}

	@Override
	public void reset()
	{
		index = 0;
		fini = false;
	}

	@Override
	public void finParcours()
	{
		fini = true;
	}

	@Override
	public void release()
	{
		fini = true;
	}
}
