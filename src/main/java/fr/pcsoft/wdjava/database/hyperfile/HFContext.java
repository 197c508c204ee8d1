package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.context.WDContexteBase;

/**
 * Contexte d'accès aux données d'un ensemble du projet.
 */
public class HFContext implements WDContexteBase
{
	@Override
	public WDContexteBase copy(boolean resultatTemporaire)
	{
		return new HFContext();
	}

	@Override
	public void release()
	{
	}

	/**
	 * Contexte à donner à un nouveau thread : une copie si demandé, sinon ce contexte partagé.
	 */
	public WDContexteBase getForThread(boolean copie)
	{
		return copie ? copy(false) : this;
	}

	/**
	 * Ouvre l'analyse (la description des fichiers de données) de ce nom : un contexte de la base de données le fait.
	 */
	public void loadFile(String analyse, String motDePasse)
	{
	}

	/**
	 * Identifiant du contexte auprès du moteur natif, que l'état lui donne : 0, ce contexte n'y est pas ouvert.
	 */
	public long getIdContexte()
	{
		return 0;
	}
}
