package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.HfInfo;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

/**
 * Liaison d'un champ à une rubrique de fichier, donnée par le code du champ (setLiaisonFichier) : la rubrique est
 * cherchée dans le fichier du contexte HF courant à chaque accès.
 */
public class HFItemBinding implements HFDataBinding
{
	private String fichier;
	private final String rubrique;

	public HFItemBinding(String fichier, String rubrique)
	{
		this.fichier = fichier;
		this.rubrique = rubrique;
	}

	/** La liaison est en service quand sa rubrique existe. */
	@Override
	public boolean isActive()
	{
		return getItemInfo() != null;
	}

	@Override
	public HfInfo getItemInfo()
	{
		HFRecord source = fichier.isEmpty() ? null : WDHF_Contexte.getActiveContext().findElement(fichier);
		return source != null ? source.<HfInfo>getLink(rubrique) : null;
	}

	@Override
	public String getFichier()
	{
		return fichier;
	}

	@Override
	public void setFichier(String fichier)
	{
		this.fichier = fichier;
	}
}
