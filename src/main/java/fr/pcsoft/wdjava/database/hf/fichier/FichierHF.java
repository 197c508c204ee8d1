package fr.pcsoft.wdjava.database.hf.fichier;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * An HF data file as the controls that search it see it (assisted input of an edit control): open or not, and a
 * search of its values. The HF data file classes are to give it.
 */
public interface FichierHF
{
	boolean isOpen();

	/**
	 * Browses the values of the file that match the searched text (type 2: that start with it, 64: that hold it).
	 */
	IWDParcours rechercher(boolean rubriqueParDefaut, String recherche, int typeRecherche, boolean sansCasse);
}
