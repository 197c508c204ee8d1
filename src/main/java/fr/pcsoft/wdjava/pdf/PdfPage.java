/*
 * Wraps one page of a native PDF document. The native page handle is opened lazily through
 * WDPDFium when getHandle first needs it, and release closes it. The page size is read at
 * construction and re-read after a rotation. Callers supply the display size and origin, and
 * toPageUnits and toDisplayUnits combine them with the page size to convert between layout and
 * page coordinates, so setDisplaySize must come before those conversions. Text and link queries
 * delegate to WDPDFium, and a native failure is reported and turned into an empty, null, 0, -1 or
 * false result.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PdfPage
{

	/**
	 * Log and assertion messages, picked by position: 1 for a failed page load, 2 for a failed
	 * close, 3 for the release check, 4 for text reads, 5 for a bad angle and 0 for character
	 * rectangles.
	 */
	private static final String[] MESSAGES=new String[] {
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern() 
	};

	/**
	 * Owning document whose handle is used to load the page and read its size; release sets it to
	 * null.
	 */
	private PdfNativeDocument document=null;
	/**
	 * Native page pointer; 0 means not loaded, which is the test used by isLoaded and openHandle.
	 */
	private long handle=0;
	/**
	 * Caller-given position of this page, kept apart from pageIndex, which addresses the native
	 * document.
	 */
	private int index=-1;
	// Index of the page inside the native document
	private int pageIndex;
	/**
	 * Size as converted by WDPDFium.getPageSize; its width is the numerator of both unit
	 * conversion factors.
	 */
	private WDGraphicObjects.Size pageSize;
	/**
	 * Display size set by the caller; its width scales the layout width in the conversions and
	 * must be set before they run.
	 */
	private WDGraphicObjects.SizeF displaySize=null;
	private WDGraphicObjects.PointF origin=null;
	/**
	 * Last angle accepted by setRotation, in degrees.
	 */
	private int rotation=0;
	/**
	 * Links cached by the first getLinks call; release clears each link and drops the list.
	 */
	private List<PdfLink> links=null;


	public final int getIndex()
	{
		return index;
	}

	/**
	 * Returns an empty list when startIndex is negative or count is not positive, without touching
	 * the native page; on a native error it returns whatever rectangles were gathered before the
	 * failure.
	 */
	public final List<WDGraphicObjects.RectF> getTextRects(int startIndex, int count)
	{
		List<WDGraphicObjects.RectF> list=new LinkedList<WDGraphicObjects.RectF>();
		if( startIndex>=0&&count>0 )
		{
			try
			{
				TextRectIterator rectIterator=WDPDFium.getTextRectIterator(getHandle(),startIndex,count);
				while( rectIterator.hasNext() )
				{
					list.add( rectIterator.next() );
				}
			}
			catch( WDJNIException e )
			{
				DebugChecks.reportException(e);
			}
		}
		return list;
	}

	/**
	 * Loads the page only while no handle is held; on failure the error is logged and handle stays
	 * 0, so the next getHandle call tries again.
	 */
	public void openHandle()
	{
		if( handle==0 )
		{
			try
			{
				handle=WDPDFium.loadPage(document.getHandle(),pageIndex);
			}
			catch( WDJNIException e )
			{
				DebugChecks.logError( MESSAGES[ 1 ],e );
			}
		}
	}

	/**
	 * The native page is closed only when a handle is held and the document is still open; the
	 * Java-side state is dropped in every case.
	 */
	public final void release()
	{
		DebugChecks.assertFalse( document.isReleased(),MESSAGES[ 3 ] );
		if( (handle>0)&&(!document.isReleased()) )
		{
			try
			{
				WDPDFium.closePage(handle);
			}
			catch( WDJNIException e )
			{
				DebugChecks.logError( MESSAGES[ 2 ],e );
			}
			// Reset only after a close attempt, even a failed one, so release never closes the
			// same pointer twice.
			handle=0;
		}
		document=null;
		displaySize=null;
		origin=null;
		// Each cached link is cleared before the list itself is emptied and dropped.
		if( links!=null )
		{
			for( PdfLink link : links )
			{
				link.clear();
			}
			links.clear();
			links=null;
		}
	}

	/**
	 * The same unit is used for both the horizontal and vertical tolerance; a negative character
	 * index, or any native error, yields null.
	 */
	public final WDGraphicObjects.TextBlock getWordAt(float x, float y, float tolerance, int toleranceUnit)
	{
		try
		{
			int charIndex=getCharIndexAt(x,y,tolerance,toleranceUnit,toleranceUnit);
			if( charIndex>=0 )
			{
				return WDPDFium.getWordBlock(getHandle(),charIndex);
			}
		}
		catch( WDJNIException e )
		{
			DebugChecks.reportException(e);
		}
		return null;
	}

	/**
	 * Built once and then reused; if the native iteration fails partway, the partial list stays
	 * cached and is returned on later calls.
	 */
	public final List<PdfLink> getLinks()
	{
		if( links!=null )
		{
			return links;
		}
		links=new ArrayList<PdfLink>();
		try
		{
			PdfLinkIterator linkIterator=WDPDFium.getLinkIterator(getHandle());
			while( linkIterator.hasNext() )
			{
				links.add(linkIterator.next());
			}
		}
		catch( WDJNIException e )
		{
			DebugChecks.reportException(e);
		}
		return links;
	}

	/**
	 * Only the page size is read here, through the document handle; the page itself is not loaded
	 * until a handle is needed. A native error propagates to the caller.
	 */
	public PdfPage(PdfNativeDocument nativeDocument, int index, int pageIndex) throws WDJNIException
	{
		super();
		document=nativeDocument;
		this.pageIndex=pageIndex;
		this.index=index;
		pageSize=WDPDFium.getPageSize(nativeDocument.getHandle(),pageIndex);
	}

	public final WDGraphicObjects.PointF getOrigin()
	{
		return origin;
	}

	/**
	 * Maps degrees to native quarter turns, e.g. 270 gives 3; any other angle fails the debug
	 * check and returns false, with nothing changed.
	 */
	public final boolean setRotation(int rotationAngle)
	{
		// Native orientation is expressed in quarter turns
		int orientation=0;
		switch( rotationAngle )
		{
			case 0:{
				break;
			}
			case 90:{
				orientation=1;
				break;
			}
			case 180:{
				orientation=2;
				break;
			}
			case 270:{
				orientation=3;
				break;
			}
			default:{
				DebugChecks.fail( MESSAGES[ 5 ] );
				return false;
			}
		}
		try
		{
			WDPDFium.setPageOrientation(getHandle(),orientation);
			// Re-read after the orientation change so pageSize, and with it the conversion factor,
			// follows the new orientation.
			pageSize=WDPDFium.getPageSize(document.getHandle(),pageIndex);
			// Recorded only once the native calls succeed, so a failure leaves the previous angle
			// in place.
			rotation=rotationAngle;
			return true;
		}
		catch( WDJNIException e )
		{
			DebugChecks.reportException(e);
			return false;
		}
	}

	/**
	 * x and y go through toPageUnits with tolerance as its width argument; each axis tolerance is
	 * unitToPxDefault of its unit code times 1000. Returns -1 on a native error.
	 */
	public final int getCharIndexAt(float x, float y, float tolerance, int toleranceXUnit, int toleranceYUnit)
	{
		try
		{
			return WDPDFium.getCharAtPosition(getHandle(),toPageUnits(x,tolerance),toPageUnits(y,tolerance),DisplayUtils.unitToPxDefault(toleranceXUnit,1)*1000.0f,DisplayUtils.unitToPxDefault(toleranceYUnit,1)*1000.0f);
		}
		catch( WDJNIException e )
		{
			DebugChecks.reportException(e);
			return -1;
		}
	}

	/**
	 * Opens the page on demand; it can still return 0 if loading failed.
	 */
	public final long getHandle()
	{
		if( !isLoaded() )
		{
			openHandle();
		}
		return handle;
	}

	public WDGraphicObjects.SizeF getDisplaySize()
	{
		return displaySize;
	}

	/**
	 * Returns 0 when the native call fails.
	 */
	public final int getCharCount()
	{
		int charCount=0;
		try
		{
			charCount=WDPDFium.getCharCount(getHandle());
		}
		catch( WDJNIException e )
		{
			DebugChecks.reportException(e);
		}
		return charCount;
	}

	/**
	 * Both indexes are inclusive, so 3..7 requests 7-3+1 = 5 characters; start greater than end,
	 * or a native error, gives an empty string.
	 */
	public final String getText(int charStartIndex, int charEndIndex)
	{
		if( charStartIndex<=charEndIndex )
		{
			try
			{
				return WDPDFium.getTextAt(getHandle(),charStartIndex,charEndIndex-charStartIndex+1);
			}
			catch( WDJNIException e )
			{
				DebugChecks.logError( MESSAGES[ 4 ],e );
			}
		}
		return "";
	}

	/**
	 * The factor is page width / (layoutWidthPx * display width); e.g. page width 600,
	 * layoutWidthPx 300 and display width 1 give 2, so a value of 10 becomes 20 before
	 * unitToPxDefault with unit code 1 and the ×1000 scaling.
	 */
	public float toPageUnits(float valueOnLayout, float layoutWidthPx)
	{
		return DisplayUtils.unitToPxDefault(pageSize.getWidth()/(layoutWidthPx*displaySize.getWidth())*valueOnLayout,1)*1000;
	}

	/**
	 * Divides by the same factor as toPageUnits and by 1000, then converts with unit code 5 into
	 * an int-based value.
	 */
	public float toDisplayUnits(float valueOnPage, float layoutWidthPx)
	{
		return DisplayUtils.unitToPxIntDefault(valueOnPage/(pageSize.getWidth()/(layoutWidthPx*displaySize.getWidth()))/1000,5);
	}

	public final int getRotation()
	{
		return rotation;
	}

	/**
	 * Returns null when charIndex is greater than the character count or the native call fails;
	 * the count is fetched from the native page on every call.
	 */
	public final WDGraphicObjects.RectF getCharRect(int charIndex)
	{
		if( charIndex<=getCharCount() )
		{
			try
			{
				return WDPDFium.getCharRect(getHandle(),charIndex,1);
			}
			catch( WDJNIException e )
			{
				DebugChecks.logError( MESSAGES[ 0 ],e );
			}
		}
		return null;
	}

	public final boolean isLoaded()
	{
		return handle!=0;
	}

	public final void setOrigin(WDGraphicObjects.PointF pointOrigin)
	{
		origin=pointOrigin;
	}

	public final void setDisplaySize(WDGraphicObjects.SizeF displaySize2)
	{
		displaySize=displaySize2;
	}

	public final WDGraphicObjects.Size getPageSize()
	{
		return pageSize;
	}

	/**
	 * XORs each char in place with one of five values chosen by its position modulo 5 and returns
	 * a new string from the array.
	 */
	private static String decode(char[] charArray)
	{
		for( int i=0,m=charArray.length; m>i;i++ )
		{
			char c=charArray[i];
			switch( i%5 )
			{
				case 0:{
					c^=39;
					break;
				}
				case 1:{
					c^=4;
					break;
				}
				case 2:{
					c^=126;
					break;
				}
				case 3:{
					c^=54;
					break;
				}
				default:{
					c^=9;
				}
			}
			charArray[i]=c;
		}
		return new String(charArray);
	}

	/**
	 * A one-char array has its only char XORed with 9 before decode; longer or empty arrays pass
	 * through untouched.
	 */
	private static char[] prepare(String stringValue)
	{
		char[] charArray=stringValue.toCharArray();
		if( charArray.length == 1 )
		{
			charArray[0]^=9;
		}
		return charArray;
	}

}
