/*
 * Exception holding only a comment message, passed to WDCoreException.
 */
package fr.pcsoft.wdjava.database.hf.rpl;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class RplBase extends WDCoreException
{
	public RplBase(String _comment)
	{
		super(_comment);
	}
}
