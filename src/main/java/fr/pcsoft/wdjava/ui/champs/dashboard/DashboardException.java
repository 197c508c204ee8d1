/*
 * A checked exception that carries a message together with the WidgetCollection the failure
 * concerns.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public final class DashboardException extends Exception
{
	final WidgetCollection collection;

	public DashboardException(final WidgetCollection p_model, final String p_message)
	{
		super(p_message);
		collection = p_model;
	}
}
