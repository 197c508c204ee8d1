/*
 * Fills one ErrorReportJson through chained setters that each return this. build hands back that
 * same object, so setters called after build still change it.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import android.util.Log;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Construit le rapport d'une erreur : sa date, son message et sa pile d'appels.
 */
public class WDErreurReportBuilder
{
	private final ErrorReportJson rapport = new ErrorReportJson();

	public WDErreurReportBuilder setDate(long date)
	{
		// The timestamp is stored as decimal text, so 1700 becomes "1700".
		rapport.put(ErrorField.ERROR_DATETIME, String.valueOf(date));
		return this;
	}

	public WDErreurReportBuilder setException(WDException exception)
	{
		rapport.put(ErrorField.ERROR_MESSAGE, exception.getMessage());
		// Android's Log.getStackTraceString renders the trace as a single string.
		rapport.put(ErrorField.ERROR_STACK_TRACE, Log.getStackTraceString(exception));
		return this;
	}

	public ErrorReportJson build()
	{
		return rapport;
	}
}
