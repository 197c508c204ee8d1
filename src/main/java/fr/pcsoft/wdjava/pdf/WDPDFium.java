/*
 * Static gateway to the native PDFium library. Every public method runs its native call inside a
 * block synchronized on LOCK, and turns an UnsatisfiedLinkError into a WDJNIException carrying an
 * indexed message. Document and page pointers are returned as longs for callers such as PdfPage to
 * keep and pass back. Methods with out-parameters allocate a Java object, let native code fill it
 * under the lock, and return it. Search, link and text-rectangle results are wrapped in iterator
 * objects built from the returned native pointer.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

public final class WDPDFium
{

	/**
	 * Exception messages, each used by one public method through its index.
	 */
	private static final String[] MESSAGES=new String[] {
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern(), decode( prepare( "" ) ).intern(), 
		decode( prepare( "" ) ).intern() 
	};

	// Serializes every call into the native library
	static final Object LOCK=new Object();

	/**
	 * Package-private iterator natives below are declared without wrappers here and take no lock
	 * in this class.
	 */
	private static native long jniOpenDocumentFromBuffer(byte[] buffer, String password) throws WDJNIException;
	private static native long jniOpenDocumentFromPath(String filePath, String password) throws WDJNIException;
	private static native void jniCloseDocument(long documentPtr) throws WDJNIException;
	private static native long[] jniLoadPages(long documentPtr, int startIndex, int endIndex) throws WDJNIException;
	private static native long jniLoadPage(long documentPtr, int pageIndex) throws WDJNIException;
	private static native void jniClosePages(long[] pagesPtr) throws WDJNIException;
	private static native void jniClosePage(long pagePtr) throws WDJNIException;
	private static native void jniRenderPageBitmap(long pagePtr, Bitmap bitmap, int startX, int startY, int drawSizeHor, int drawSizeVer) throws WDJNIException;
	private static native long jniGetLinkIterator(long pagePtr) throws WDJNIException;
	static native void jniLinkIteratorGetPosition(long linkIteratorPtr, WDGraphicObjects.PointF position) throws WDJNIException;
	static native void jniLinkIteratorGetRect(long linkIteratorPtr, WDGraphicObjects.RectF rect) throws WDJNIException;
	static native String jniLinkIteratorGetURL(long linkIteratorPtr) throws WDJNIException;
	static native void jniLinkIteratorNext(long linkIteratorPtr) throws WDJNIException;
	static native boolean jniLinkIteratorHasNext(long linkIteratorPtr) throws WDJNIException;
	static native void jniLinkIteratorDestroy(long linkIteratorPtr) throws WDJNIException;
	static native int jniLinkIteratorGetNumPage(long linkIteratorPtr) throws WDJNIException;
	static native int jniLinkIteratorGetType(long linkIteratorPtr) throws WDJNIException;
	private static native int jniGetPageCount(long documentPtr) throws WDJNIException;
	private static native void jniGetPageSizeByIndex(long pagePtr, int pageIdx, WDGraphicObjects.Size sizeOut) throws WDJNIException;
	static native void jniSearchIteratorNext(long searchIteratorPtr) throws WDJNIException;
	static native void jniSearchIteratorPrev(long searchIteratorPtr) throws WDJNIException;
	static native boolean jniSearchIteratorHasNext(long searchIteratorPtr) throws WDJNIException;
	static native void jniSearchIteratorDestroy(long searchIteratorPtr) throws WDJNIException;
	private static native long jniStartSearch(long documentPtr, String needle, int flags, int startIndex, int count) throws WDJNIException;
	static native void jniTextRectIteratorNext(long textRectIteratorPtr) throws WDJNIException;
	static native boolean jniTextRectIteratorHasNext(long textRectIteratorPtr) throws WDJNIException;
	static native void jniTextRectIteratorDestroy(long textRectIteratorPtr) throws WDJNIException;
	private static native long jniGetTextRectIterator(long pagePtr, int startIndex, int count) throws WDJNIException;
	static native void jniTextRectIteratorGetValue(long textRectIteratorPtr, WDGraphicObjects.RectF valueOut) throws WDJNIException;
	static native int jniSearchIteratorGetFirstCharIndex(long searchIteratorPtr) throws WDJNIException;
	static native int jniSearchIteratorGetCharCount(long searchIteratorPtr) throws WDJNIException;
	static native int jniSearchIteratorGetPageIndex(long searchIteratorPtr) throws WDJNIException;
	private static native int jniGetPageOrientation(long pagePtr) throws WDJNIException;
	private static native void jniSetPageOrientation(long pagePtr, int newOrientation) throws WDJNIException;
	private static native int jniGetCharCount(long pagePtr) throws WDJNIException;
	private static native void jniGetCharRect(long pagePtr, int charIndex, WDGraphicObjects.RectF rectF) throws WDJNIException;
	private static native String jniGetTextAt(long pagePtr, int charStartIndex, int charCount) throws WDJNIException;
	private static native void jniGetLineBlock(long pagePtr, int charIndex, WDGraphicObjects.TextBlock textBlock) throws WDJNIException;
	private static native int jniGetCharAtPosition(long pagePtr, float x, float y, float toleranceX, float toleranceY) throws WDJNIException;
	private static native void jniGetWordBlock(long pagePtr, int charIndex, WDGraphicObjects.TextBlock textBlock) throws WDJNIException;
	private static native void jniPageCoordsToDevice(long pagePtr, int startX, int startY, int sizeX, int sizeY, int rotate, double pageX, double pageY, WDGraphicObjects.Point point) throws WDJNIException;


	/**
	 * Returns the native document pointer opened from an in-memory buffer, with the password
	 * passed through unchanged.
	 */
	public static long openDocumentFromBuffer(byte[] buffer, String password) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniOpenDocumentFromBuffer(buffer,password);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			// A missing native library or symbol surfaces here as a checked WDJNIException instead
			// of an Error.
			throw new WDJNIException( MESSAGES[ 1 ],e );
		}
	}

	/**
	 * Same as openDocumentFromBuffer but reads the document from a file path.
	 */
	public static long openDocumentFromPath(String filePath, String password) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniOpenDocumentFromPath(filePath,password);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 5 ],e );
		}
	}

	/**
	 * Frees the native document; pointers to its pages should not be used afterwards, which is why
	 * PdfPage.release checks document.isReleased first.
	 */
	public static void closeDocument(long documentPtr) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				jniCloseDocument(documentPtr);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 15 ],e );
		}
	}

	/**
	 * newOrientation is in quarter turns; PdfPage.setRotation passes 0 to 3.
	 */
	public static void setPageOrientation(long pagePtr, int newOrientation) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				jniSetPageOrientation(pagePtr,newOrientation);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 4 ],e );
		}
	}

	/**
	 * Returns the native orientation value for the page.
	 */
	public static int getPageOrientation(long pagePtr) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniGetPageOrientation(pagePtr);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 7 ],e );
		}
	}

	/**
	 * Returns a native page pointer; PdfPage.openHandle stores it as its handle and treats 0 as
	 * not loaded.
	 */
	public static long loadPage(long documentPtr, int pageIdx) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniLoadPage(documentPtr,pageIdx);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 18 ],e );
		}
	}

	/**
	 * Frees a page pointer obtained from loadPage.
	 */
	public static void closePage(long pagePtr) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				jniClosePage(pagePtr);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 14 ],e );
		}
	}

	/**
	 * Draws the page into the given Android Bitmap, with the start position and draw sizes passed
	 * unchanged to the native side.
	 */
	public static void renderPageBitmap(long pagePtr, Bitmap bitmap, int startX, int startY, int drawSizeHor, int drawSizeVer) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				jniRenderPageBitmap(pagePtr,bitmap,startX,startY,drawSizeHor,drawSizeVer);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 8 ],e );
		}
	}

	/**
	 * The iterator is constructed inside the lock, so wrapping the native pointer happens in the
	 * same serialized section as its creation.
	 */
	public static PdfLinkIterator getLinkIterator(long pagePtr) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return new PdfLinkIterator(jniGetLinkIterator(pagePtr));
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 2 ],e );
		}
	}

	/**
	 * Returns the number of pages in the native document.
	 */
	public static int getPageCount(long documentPtr) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniGetPageCount(documentPtr);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 12 ],e );
		}
	}

	/**
	 * Although the parameter is named pagePtr, PdfPage passes the document handle together with
	 * the page index. The size is filled natively from a zeroed Size, and convertUnit(3,1) runs
	 * outside the lock because it is pure Java.
	 */
	public static WDGraphicObjects.Size getPageSize(long pagePtr, int pageIdx) throws WDJNIException
	{
		try
		{
			WDGraphicObjects.Size pageSize=new WDGraphicObjects.Size(0,0);
			synchronized( LOCK )
			{
				jniGetPageSizeByIndex(pagePtr,pageIdx,pageSize);
			}
			return pageSize.convertUnit( 3,1 );
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 9 ],e );
		}
	}

	/**
	 * Starts a search over a range of pages of the document; flags, startIndex and count are
	 * passed straight to the native side.
	 */
	public static SearchIterator startSearch(long documentPtr, String needle, int flags, int startIndex, int count) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return new SearchIterator(jniStartSearch(documentPtr,needle,flags,startIndex,count));
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 11 ],e );
		}
	}

	/**
	 * PdfPage.getTextRects drains this iterator into a list of rectangles for the given character
	 * range.
	 */
	public static TextRectIterator getTextRectIterator(long pagePtr, int startIndex, int count) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return new TextRectIterator(jniGetTextRectIterator(pagePtr,startIndex,count));
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 13 ],e );
		}
	}

	/**
	 * PdfPage.getCharCount falls back to 0 when this call throws.
	 */
	public static int getCharCount(long pagePtr) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniGetCharCount(pagePtr);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 3 ],e );
		}
	}

	/**
	 * The third argument is not used; the rectangle is a fresh RectF filled by native code.
	 */
	public static WDGraphicObjects.RectF getCharRect(long pagePtr, int charIndex, int ignored) throws WDJNIException
	{
		try
		{
			WDGraphicObjects.RectF rectOut=new WDGraphicObjects.RectF();
			synchronized( LOCK )
			{
				jniGetCharRect(pagePtr,charIndex,rectOut);
			}
			return rectOut;
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 0 ],e );
		}
	}

	/**
	 * Takes a start index and a character count, not an end index; PdfPage.getText computes the
	 * count from an inclusive range.
	 */
	public static String getTextAt(long pagePtr, int charStartIndex, int charCount) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniGetTextAt(pagePtr,charStartIndex,charCount);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 17 ],e );
		}
	}

	/**
	 * Returns a new TextBlock that native code fills for the line containing charIndex.
	 */
	public static WDGraphicObjects.TextBlock getLineBlock(long pagePtr, int charIndex) throws WDJNIException
	{
		try
		{
			WDGraphicObjects.TextBlock textBlock=new WDGraphicObjects.TextBlock();
			synchronized( LOCK )
			{
				jniGetLineBlock(pagePtr,charIndex,textBlock);
			}
			return textBlock;
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 16 ],e );
		}
	}

	/**
	 * Coordinates and tolerances arrive already in page units from PdfPage.getCharIndexAt, which
	 * treats a negative result as no character.
	 */
	public static int getCharAtPosition(long pagePtr, float x, float y, float toleranceX, float toleranceY) throws WDJNIException
	{
		try
		{
			synchronized( LOCK )
			{
				return jniGetCharAtPosition(pagePtr,x,y,toleranceX,toleranceY);
			}
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 6 ],e );
		}
	}

	/**
	 * Returns a new TextBlock filled for the word containing charIndex; PdfPage.getWordAt calls it
	 * only for a non-negative index.
	 */
	public static WDGraphicObjects.TextBlock getWordBlock(long pagePtr, int charIndex) throws WDJNIException
	{
		try
		{
			WDGraphicObjects.TextBlock textBlock=new WDGraphicObjects.TextBlock();
			synchronized( LOCK )
			{
				jniGetWordBlock(pagePtr,charIndex,textBlock);
			}
			return textBlock;
		}
		catch( UnsatisfiedLinkError e )
		{
			throw new WDJNIException( MESSAGES[ 10 ],e );
		}
	}

	/**
	 * XORs each char in place with one of five values chosen by its position modulo 5, then builds
	 * a string from the array.
	 */
	private static String decode(char[] charArray)
	{
		for( int i=0,m=charArray.length; m>i;i++ )
		{
			char c=charArray[i];
			switch( i%5 )
			{
				case 0:{
					c^=115;
					break;
				}
				case 1:{
					c^=23;
					break;
				}
				case 2:{
					c^=42;
					break;
				}
				case 3:{
					c^=22;
					break;
				}
				default:{
					c^=47;
				}
			}
			charArray[i]=c;
		}
		return new String(charArray);
	}

	/**
	 * A one-char array has that char XORed with 47 before decode; other lengths are returned
	 * unchanged.
	 */
	private static char[] prepare(String stringValue)
	{
		char[] charArray=stringValue.toCharArray();
		if( charArray.length == 1 )
		{
			charArray[0]^=47;
		}
		return charArray;
	}

}
