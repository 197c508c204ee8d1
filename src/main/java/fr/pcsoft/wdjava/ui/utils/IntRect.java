/*
 * Holds an integer rectangle as four edges, with width and height derived as right minus left and
 * bottom minus top. Constructors and setters either store the edges directly or take a left/top
 * origin plus a size, as setBoundsWH and the byte-array constructor do. contains treats left and
 * top as inclusive and right and bottom as exclusive. Nothing keeps right at or above left, so a
 * width or height can go negative, and contains then rejects every point.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DataStreamReader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;

public final class IntRect implements Cloneable
{

	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	
	private static final String[] decodedStrings = {
		/* 0 */decodeString( toChars( "")),
		/* 1 */decodeString( toChars( ""))
	};
	public IntRect()
	{
		super();
	}
	
	/**
	 * Because the class implements Cloneable, super.clone() makes a field-by-field copy; if it
	 * throws anyway, the error is logged and this same instance is returned instead of a copy.
	 */
	@Override
	public IntRect clone()
	{
		try
		{
			return (IntRect) super.clone();
		}
		catch( CloneNotSupportedException e)
		{
			DebugChecks.logError( decodedStrings[0], e);
		}
		return this;
	}
	
	public IntRect( int left, int top, int right, int bottom)
	{
		super();
		set( left, top, right, bottom);
	}
	
	public IntRect( IntRect r)
	{
		super();
		copyFrom( r);
	}	
	
	public IntRect( byte[] configArray)
	{
		super();
		DataStreamReader reader = null;
		try
		{
			reader = new DataStreamReader(configArray);
			// Java evaluates arguments left to right, so the ints are read as left, top, width,
			// height in that order; if a read throws, setBoundsWH is skipped and every edge stays
			// 0.
			setBoundsWH( reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt());
		}
		catch(IOException e)
		{
			DebugChecks.logError( decodedStrings[1], e);
		}
		finally
		{
			StreamUtils.closeQuietly( reader);
		}
	}
	
	public final void copyFrom(IntRect sourceRect)
	{
		this.left = sourceRect.left;
		this.top = sourceRect.top;
		this.right = sourceRect.right;
		this.bottom = sourceRect.bottom;
	}
	
	public final void set( int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public final int getWidth()
	{
		return right - left;
	}
	
	public final int getHeight()
	{
		return bottom - top;
	}
	
	/**
	 * The rectangle stays anchored at left and top, and a negative width puts right before left.
	 */
	public final void setSize(int width, int height)
	{
		this.right = this.left + width;
		this.bottom = this.top + height;
	}

	public final int getTop()
	{
		return top;
	}
	
	public final int getLeft()
	{
		return left;
	}
	
	public final int getCenterX()
	{
		// The arithmetic shift floors, so left -3 and right 0 give -2, and the sum can overflow
		// for coordinates near the int limits.
		return (left + right) >> 1;
	}
	
	public final int getCenterY()
	{
		return (top + bottom) >> 1;
	}
	
	public final int getRight()
	{
		return right;
	}
	
	public final int getBottom()
	{
		return bottom;
	}
	
	public final void setTop(int top)
	{
		this.top = top;
	}
	
	public final void setLeft(int left)
	{
		this.left = left;
	}
	
	public final void setRight(int right)
	{
		this.right = right;
	}

	public final void setBottom(int bottom)
	{
		this.bottom = bottom;
	}
	
	public final void setBoundsWH( int left, int top, int width, int height)
	{
		this.left = left;
		this.top = top;
		this.right = this.left + width;
		this.bottom = this.top + height;
	}
	
	public static final boolean intersects( IntRect a, IntRect b)
	{
		// The comparisons are strict, so rectangles that only share an edge, such as a.right 10
		// and b.left 10, do not intersect.
		return a.left < b.right && b.left < a.right && a.top < b.bottom	&& b.top < a.bottom;
	}
	
	public final boolean contains( float x, float y)
	{
		return left < right && top < bottom
				&& x >= left && x < right && y >= top
				&& y < bottom;
	}
	
	public final void moveTo( int x, int y, boolean deplace)
	{
		// With deplace, right and bottom shift by the same delta to keep the size (left 10, right
		// 30, x 0 gives right 20); without it only the origin moves and the width changes, to 30
		// in that case.
		if( deplace)
		{
			this.right += x - this.left;
			this.bottom += y - this.top;
		}
		this.left = x;
		this.top = y;		
	}

	private static String decodeString( char[] s) 
	{
		int i = 0, len = s.length;
		while(len > i) 
		{
			char c = s[i];
			switch(i % 5)
			{
				case 0:
					c ^= 97;
				break;
				case 1:
					c ^= 61;
				break;
				case 2:
					c ^= 58;
				break;
				case 3:
					c ^= 3;
				break;
				default:
					c ^= 29;
			}
			s[i++] = c;
		}
		return (new String(s)).intern();
	}

	private static char[] toChars(String s)
	{
		char[] toCharArray = s.toCharArray();
		if( toCharArray.length == 1)
			toCharArray[0] ^= 0x1D;
		return toCharArray;
	}	
	
}
