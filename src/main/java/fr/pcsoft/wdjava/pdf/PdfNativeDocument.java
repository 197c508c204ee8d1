/*
 * Wraps a native PDF document handle, reads its page count once at construction and releases the
 * handle through close. A zero handle marks the document as closed, and isReleased and isClosed
 * report the same state.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class PdfNativeDocument
{
	private long handle;
	private int pageCount;
	public final boolean isReleased()
	{
		return this.handle==0;
	}
	public final void close()
	{
		long handle = this.handle;
		// Only a positive handle is closed. The handle is set to zero even when closing fails,
		// after the error is logged, so later calls to close do nothing.
		if(handle>0)
		{
			try
			{
				WDPDFium.closeDocument(handle);
			} 
			catch (WDJNIException e)
			{
				DebugChecks.logError(tag, e);
			}
			this.handle = 0;
		}
	}
	PdfNativeDocument(long handle) throws WDJNIException
	{
		this.handle = handle;
		// The cached count is still returned after close.
		this.pageCount = WDPDFium.getPageCount(this.handle);
	}
	public final int getPageCount()
	{
		return pageCount;
	}
	public final boolean isClosed()
	{
		return this.handle==0;
	}
	public final long getHandle()
	{
		return handle;
	}
	private static final String tag = decodeString(prepareChars(""));
	private static String decodeString(char[] chars)
	{
		final int den[] =
		{
		88,44,65,100,35
		};
		int i_;
		char c_;
		int l_ = chars.length;
		for(i_=0;l_>i_;i_++)
		{
			c_ = chars[i_];
			chars[i_] = (char) ( c_ ^ ( i_%5!=0?i_%5!=1?i_%5!=2?i_%5!=3?den[4]:den[3]:den[2]:den[1]:den[0] ) );
		}
		return new String(chars).intern();
	}
	private static char[] prepareChars( String data )
	{
		char[] c = data.toCharArray();
		if (c.length == 1)
		{
			c[0] ^= 35;
		}
		return c;
	}
}
