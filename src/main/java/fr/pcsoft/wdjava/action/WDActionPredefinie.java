package fr.pcsoft.wdjava.action;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Actions prédéfinies (ActionCodes) exécutées par le code. Aucune action n'est encore branchée : leur demande
 * est signalée comme une erreur.
 */
public final class WDActionPredefinie
{
	private WDActionPredefinie()
	{
	}

	public static void executeActionPredefinie(int action, WDObjet[] destinataires)
	{
		WDErreurManager.raiseError("ExecuteActionPredefinie: " + action);
	}
}
