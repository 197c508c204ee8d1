package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.binding.DataBinding;
import fr.pcsoft.wdjava.database.hyperfile.HfInfo;

/**
 * Liaison d'un champ à une rubrique d'un fichier de données.
 */
public interface HFDataBinding extends DataBinding
{
	/** La rubrique liée, <code>null</code> quand elle n'est pas trouvée. */
	HfInfo getItemInfo();

	/** Le fichier de la rubrique (vide : le fichier parcouru par le champ). */
	String getFichier();

	void setFichier(String fichier);
}
