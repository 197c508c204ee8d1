package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.requete.parsing.RequeteSqlGenerator;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;
import fr.pcsoft.wdjava.database.hyperfile.HFCommand;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Manager;

import java.util.Map;

/**
 * Requête : une source de données dont les enregistrements viennent de sa description. L'exécuter en produit
 * le code SQL, que la commande de sa connexion envoie.
 */
public class HFRequete extends HFRecord
{
	protected final WDDescRequeteWDR description;
	private boolean executed;
	private String codeSQL;

	public HFRequete(WDDescRequeteWDR description)
	{
		super(description.getNom());
		this.description = description;
	}

	@Override
	public boolean isFichier()
	{
		return false;
	}

	public boolean isExecuted()
	{
		return executed;
	}

	/**
	 * Le code SQL de la dernière exécution.
	 */
	public String getCodeSQL()
	{
		return codeSQL;
	}

	/**
	 * Exécute la requête sur la connexion de ce nom (ou la sienne) avec ces paramètres.
	 *
	 * @return <code>true</code> si la connexion a exécuté le code SQL.
	 */
	public boolean execute(String connexion, int mode, Map<String, WDObjet> parametres, boolean verifier)
	{
		WDHF_Connexion cnx = getConnexion2(connexion, false, false);
		HFCommand commande = cnx != null ? cnx.getCommand() : new HFCommand();
		try
		{
			codeSQL = new RequeteSqlGenerator(commande).toSql(description.getRequete(), parametres);
		}
		catch (WDInvalidSQLException e)
		{
			WDHF_Manager.addError(-1, e.getMessage(), getName(), "", "", "");
			executed = false;
			return false;
		}
		executed = commande.execute(codeSQL, true);
		return executed;
	}
}
