package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;

/**
 * Collection de procédures globales d'un projet : ses procédures sont les méthodes statiques de la classe.
 */
public abstract class WDCollProc extends BaseObject implements ProjectElement
{
	private final WDProjet projet;

	protected WDCollProc(WDProjet projet)
	{
		this.projet = projet;
	}

	@Override
	public WDProjet getProjet()
	{
		return projet;
	}

	@Override
	public String getName()
	{
		return getClass().getSimpleName();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return projet;
	}

	@Override
	public HFContext getHFContext()
	{
		return projet.getHFContext();
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
