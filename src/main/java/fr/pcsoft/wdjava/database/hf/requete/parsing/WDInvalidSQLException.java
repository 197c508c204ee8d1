/*
 * Exception for rejected SQL generation, such as limit types 3 and 4; the two-argument constructor
 * sets a silent flag that isSilent reports, false otherwise.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class WDInvalidSQLException extends WDCoreException
{
	private boolean silent = false;

	public WDInvalidSQLException(String _comment, boolean _return)
	{
		super(_comment);
		silent = _return;
	}

	public WDInvalidSQLException(String message)
	{
		super(message);
	}

	public final boolean isSilent()
	{
		return silent;
	}

}
