package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;

/**
 * Requête : une source de données dont les enregistrements viennent de sa description.
 */
public class HFRequete extends HFRecord
{
	protected final WDDescRequeteWDR description;

	public HFRequete(WDDescRequeteWDR description)
	{
		super("");
		this.description = description;
	}
}
