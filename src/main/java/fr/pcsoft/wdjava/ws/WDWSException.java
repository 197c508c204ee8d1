/*
 * Error type for web service code, carrying a message and optionally a separate developer message.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class WDWSException extends WDCoreException
{

	public WDWSException( String msg )
	{
		super( msg );
	}

	public WDWSException( String msg, String msgdev )
	{
		super( msg, msgdev );
	}

}
