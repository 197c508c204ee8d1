package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.application.WDCollProc;

/**
 * Gestionnaire d'un contexte associé à une collection de procédure.<br>
 * <br>
 */
public class CollProcContext extends BaseContext
{
	/** La collection de procédures associée au contexte */
	private WDCollProc collProc;

	/**
	 * Crée un contexte associé à une collection de procédures.<br>
	 *
	 * @param id l'identifiant du contexte.
	 * @param collProc la collection de procédures associée.
	 */
	public CollProcContext(int id, WDCollProc collProc)
	{
		super(id, null);
		this.collProc = collProc;
	}

	/**
	 * Retourne le nom de la collection de procédure liée au contexte.<br>
	 *
	 * @return le nom de la collection de procédures liée au contexte.
	 */
	public final String getCollProcName()
	{
		return collProc != null ? collProc.getName() : "";
	}

	/**
	 * Retourne le projet associé au contexte.<br>
	 *
	 * @return le projet associé au contexte.
	 */
	@Override
	public ProjectElement getProjectElement()
	{
		return collProc;
	}

	/**
	 * Libère les ressources associées au contexte.<br>
	 */
	@Override
	public void clear()
	{
		super.clear();
		collProc = null;
	}
}
