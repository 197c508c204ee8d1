package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;

/**
 * Remonte à l'utilisateur le rapport d'une erreur d'exécution.
 */
public abstract class ErrorReporter
{
	public abstract void reportError(ErrorReportJson rapport);
}
