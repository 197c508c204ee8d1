/*
 * Exception in the core exception hierarchy that can carry a page count. The count is 0 unless the
 * exception is built with the (int, String) constructor.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class PageLabel extends WDCoreException
{
	private int nNbPages = 0;

	public PageLabel( String msg )
	{
		super(msg);
	}

	public PageLabel( String message, String strTitre )
	{
		super(message,strTitre);
	}

	public PageLabel( int nNbPages, String msg )
	{
		super(msg);
		this.nNbPages = nNbPages;
	}
	
	public int getNbPages()
	{
		return nNbPages;
	}
}
