package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Crée l'accès au moteur HF d'un contexte.
 */
final class WdhfFactory
{
	private WdhfFactory()
	{
	}

	static WDHF create(WDHF_Contexte contexte)
	{
		return new WDHF();
	}
}
