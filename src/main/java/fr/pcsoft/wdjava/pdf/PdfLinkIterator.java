/*
 * Walks the links of one PDF page through a native link-iterator handle, turning each entry into a
 * PdfLink. Every native call runs under WDPDFium.LOCK. Call hasNext before each next: it queries
 * the native side and destroys the handle as soon as no link remains. After that the handle is 0
 * and hasNext keeps returning false.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class PdfLinkIterator implements Iterator<PdfLink>
{
	private static final String tag = decodeString(prepareChars(""));
	
	private long handle;
	
	/**
	 * Constructor
	 */
	public PdfLinkIterator( long handle )
	{
		this.handle = handle;
	}
	
	@Override
	public boolean hasNext()
	{
		boolean val = false;
		
		if (this.handle!=0)
		{
			try
			{
				synchronized (WDPDFium.LOCK)
				{
					val = WDPDFium.jniLinkIteratorHasNext(this.handle);
				}
			}
			catch(Throwable e)
			{
				DebugChecks.reportException(e);
			}
			finally
			{
				// This also runs when the native call threw, so a failed query releases the handle
				// just as reaching the end does.
				if( !val ) this.close();
			}
		}
		
		return val;
	}
	
	/**
	 * Provide next link found in page
	 */
	@Override
	public PdfLink next()
	{
		PdfLink link = null;
		
		try
		{
			synchronized (WDPDFium.LOCK)
			{
				WDGraphicObjects.RectF rect = new WDGraphicObjects.RectF();
				
				WDPDFium.jniLinkIteratorGetRect(this.handle,rect);
				
				int type = WDPDFium.jniLinkIteratorGetType(this.handle);
				
				// Types 0 and 1 both carry a URL, and type 2 points to a page and a position
				// inside the document. Any other type leaves link null.
				switch (type)
				{
					case 0:
					case 1:
					{
						link = new PdfLink(rect, WDPDFium.jniLinkIteratorGetURL(this.handle));
						break;
					}
					case 2:
					{
						WDGraphicObjects.PointF position = new WDGraphicObjects.PointF();
						WDPDFium.jniLinkIteratorGetPosition(this.handle, position);
						link = new PdfLink(rect, WDPDFium.jniLinkIteratorGetNumPage(this.handle), position);
						break;
					}
					default:
						DebugChecks.fail(tag);
				}
				
				try
				{
					// The iterator advances only after the current entry is read. A
					// NoSuchElementException thrown here is caught and reported by the outer
					// handler, so the link already built is still returned.
					WDPDFium.jniLinkIteratorNext(this.handle);
				} catch (WDJNIException e)
				{
					throw (new NoSuchElementException());
				}
			}
		} catch (Throwable e)
		{
			DebugChecks.reportException(e);
		}
		return link;
	}
	
	@Override
	public void remove()
	{
	}
	
	public final void close()
	{
		if (this.handle!=0)
		{
			try
			{
				synchronized (WDPDFium.LOCK)
				{
					WDPDFium.jniLinkIteratorDestroy(this.handle);
					this.handle = 0;
				}
			}
			catch(Throwable e)
			{
				DebugChecks.reportException(e);
			}
		}
	}
	
	private static String decodeString(char[] chars)
	{
		final int den[] =
		{
		49,41,21,65,79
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
			c[0] ^= 79;
		}
		return c;
	}
}
