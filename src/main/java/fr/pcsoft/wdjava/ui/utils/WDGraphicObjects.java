/*
 * Small mutable geometry holders for drawing code: integer and float points, sizes and rectangles,
 * plus a text block that ties a float rectangle to a run of characters. Rectangles store four
 * edges, so width and height are derived as right minus left and bottom minus top. Setters that
 * take a size compute right and bottom from the current left and top. Rect and Size can be filled
 * from a byte buffer of ints read through DataStreamReader, and RectF converts to Rect by
 * truncation. Equality and hashing use the mutable fields, so an instance changed after being put
 * in a hash-based collection can no longer be found there.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DataStreamReader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;

/**
 * Serves only as a namespace for the nested types; it has no fields or methods of its own.
 */
public class WDGraphicObjects
{
	/**
	 * Layout record for a run of text: the box it occupies and the index and count of its
	 * characters. A new block starts with firstCharIndex -1 and charCount 0.
	 */
	public static final class TextBlock implements
			Cloneable
	{

		/**
		 * Text pieces used for the clone error log entry and for toString.
		 */
		private static final String[] strings =
		{
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
		};

		/**
		 * Owned by this block: getRect hands out this same instance, so changes made through it
		 * alter the block, and clone replaces it with a copy.
		 */
		private RectF rect = new RectF();
		private int firstCharIndex = -1;
		private int charCount = 0;

		/**
		 * Writes the four edges into the existing rect rather than allocating a new one.
		 */
		public final void set(float left,
				float top,
				float right,
				float bottom,
				int firstCharIndex,
				int charCount)
		{
			rect.set(left,top,right,bottom);
			this.firstCharIndex = firstCharIndex;
			this.charCount = charCount;
		}

		public final RectF getRect()
		{
			return rect;
		}

		@Override
		public TextBlock clone()
		{
			try
			{
				// Object.clone copies fields shallowly, so without the next line the clone and the
				// original would share one RectF and moving one block would move the other.
				TextBlock clone = (TextBlock) super.clone();
				clone.rect = this.rect.clone();
				return clone;
			}
			catch(CloneNotSupportedException e)
			{
				DebugChecks.logError(strings[0],e);
			}
			// After logging, falls back to returning this same instance.
			return this;
		}

		public final int getFirstCharIndex()
		{
			return firstCharIndex;
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o == null || getClass() != o.getClass())
				return false;

			TextBlock textBlock = (TextBlock) o;
			// Two blocks are equal when their rectangles have the same four edges and they cover
			// the same character range.
			return rect.equals(textBlock.rect) && firstCharIndex == textBlock.firstCharIndex && charCount == textBlock.charCount;
		}

		@Override
		public int hashCode()
		{
			// Combines the same three fields that equals compares, so equal blocks get equal
			// hashes.
			int result = rect.hashCode();
			result = 31 * result + charCount;
			result = 31 * result + firstCharIndex;
			return result;
		}

		@Override
		public String toString()
		{
			return strings[1] + rect.toString() + strings[2] + firstCharIndex + strings[2]
					+ charCount + "";
		}

		/**
		 * Copies the values of ptRect into this block's own rect; ptRect itself is not kept, so
		 * later changes to it do not affect the block.
		 */
		public final void set(RectF ptRect,
				int iIndiceTexte,
				int iNbCaracteres)
		{
			rect.set(ptRect);
			firstCharIndex = iIndiceTexte;
			charCount = iNbCaracteres;
		}

		public final int getCharCount()
		{
			return charCount;
		}

		public final int getLastCharIndex()
		{
			// Inclusive end index: first 4 and count 3 give 4 + 3 - 1 = 6, covering 4, 5 and 6.
			// With count 0 the result is first minus one, so a fresh block reports -2.
			return firstCharIndex + charCount - 1;
		}

		private static String decode(char[] chars) {
			int size = chars.length;
			for (int i = 0; size > i; i++) { char c = chars[i]; switch (i % 5) { case 0: c ^= 30; break; case 1: c ^= 41; break; case 2: c ^= 110; break; case 3: c ^= 60; break; default: c ^= 105; } chars[i] = c; }
			return new String(chars).intern();
		}
		private static char[] toChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length == 1) chars[0] ^= 105; return chars;
		}

	}

	/**
	 * Float width and height with no range checks, so negative values are stored as given.
	 */
	public static final class SizeF
	{
		private float		width;

		private float		height;

		public SizeF(float width,
				float height)
		{
			this.width = width;
			this.height = height;
		}

		public final float getWidth()
		{
			return width;
		}

		public final void set(float width,
				float height)
		{
			this.width = width;
			this.height = height;
		}

		public float getHeight()
		{
			return height;
		}

		@Override
		public boolean equals(Object o)
		{
			if(o == null)
				return false;
			if(this == o)
				return true;
			if(o instanceof SizeF)
			{
				SizeF s = (SizeF)o;
				return width == s.width && height == s.height;
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			return Float.floatToIntBits(width)^Float.floatToIntBits(height);
		}

		@Override
		public String toString()
		{
			return ""+width+height;
		}

	}

	/**
	 * Integer width and height. Besides direct construction, it can be read from a byte buffer or
	 * converted between units in place.
	 */
	public static final class Size
	{
		/**
		 * Message text for the error logged when reading from a buffer fails.
		 */
		private static final String strings= decode(toChars("")); private int width;

		private int height;

		public Size(int width,
				int height)
		{
			this.width = width;
			this.height = height;
		}

		/**
		 * Reads width and then height as two ints from the start of the buffer.
		 */
		public Size(byte[] buffer)
		{
			DataStreamReader reader = null;

			try
			{
				reader = new DataStreamReader(buffer);

				width = reader.readInt();
				// If this read fails, width already holds the first value while height stays 0,
				// because each field is assigned as soon as its read succeeds.
				height = reader.readInt();

			}
			catch(IOException e)
			{
				DebugChecks.logError(strings,e);
			}
			finally
			{
				// Runs whether reading succeeded or failed.
				StreamUtils.closeQuietly(reader);
			}

		}

		public final void set(int width,
				int height)
		{
			this.width = width;
			this.height = height;
		}

		@Override
		public boolean equals(Object o)
		{
			if(o == null)
				return false;
			if(this == o)
				return true;
			if(o instanceof Size)
			{
				Size s = (Size)o;
				return width == s.width && height == s.height;
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			// Rotates width by 16 bits before the XOR, so swapped dimensions usually hash
			// differently: width 1 and height 2 give 0x10000 ^ 2 = 65538, while width 2 and height
			// 1 give 0x20000 ^ 1 = 131073.
			return height^(width>>>16|width<<16);
		}

		@Override
		public String toString()
		{
			return ""+width+height;
		}

		public int getHeight()
		{
			return height;
		}

		public final int getWidth()
		{
			return width;
		}

		/**
		 * Converts both dimensions with DisplayUtils.convertUnitDefault and overwrites this
		 * instance, so the old values are lost. It returns this so that calls can be chained.
		 */
		public final Size convertUnit(int fromUnit, int toUnit) {
			// Math.floor rounds toward negative infinity before the cast, so 2.7 becomes 2 and
			// -2.3 becomes -3.
			this.width = (int) Math.floor(DisplayUtils.convertUnitDefault(width, fromUnit, toUnit));
			this.height = (int) Math.floor(DisplayUtils.convertUnitDefault(height, fromUnit, toUnit));
			return this;
		}

		private static String decode(char[] chars) {
			int size = chars.length;
			for (int i = 0; size > i; i++) { char c = chars[i]; switch (i % 5) { case 0: c ^= 111; break; case 1: c ^= 107; break; case 2: c ^= 44; break; case 3: c ^= 32; break; default: c ^= 80; } chars[i] = c; }
			return new String(chars).intern();
		}
		private static char[] toChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length == 1) chars[0] ^= 80; return chars;
		}

	}

	/**
	 * Mutable float point. The class is not final, and equals requires the exact same class, so a
	 * subclass instance never equals a plain PointF.
	 */
	public static class PointF
	{

		private float	x;

		private float	y;

		public final float getY()
		{
			return y;
		}

		/**
		 * Moves the point in place by the given deltas.
		 */
		@SuppressWarnings("SameParameterValue")
		public final void offset(float x, float y)
		{
			this.x += x;
			this.y += y;
		}

		@SuppressWarnings("SameParameterValue")
		public PointF(float x,
				float y)
		{
			this.x = x;
			this.y = y;
		}

		/**
		 * The new point copies the coordinates and stays independent of pt.
		 */
		@SuppressWarnings("SameParameterValue")
		public PointF(PointF pt)
		{
			this.x = pt.x;
			this.y = pt.y;
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o == null || getClass() != o.getClass())
				return false;

			PointF point = (PointF) o;

			// Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike
			// ==.
			if(Float.compare(point.x,x) != 0)
				return false;
			return Float.compare(point.y,y) == 0;
		}

		@Override
		public int hashCode()
		{

			float f = 0f;
			// Both 0.0f and -0.0f compare equal to f here, so both hash to 0. equals tells them
			// apart, which makes them unequal points that share a hash, as the hashCode contract
			// allows.
			int result = f != x?Float.floatToIntBits(x):0;
			result = 31 * result + (f != y?Float.floatToIntBits(y):0);
			return result;
		}

		@Override
		public String toString()
		{
			return strings[0] + x + strings[1] + y + "";
		}

		public PointF()
		{
			x = 0f;
			y = 0f;
		}

		public void set(float iX,
				float iY)
		{
			x = iX;
			y = iY;
		}

		public final float getX()
		{
			return x;
		}

		/**
		 * Labels placed before x and before y in toString.
		 */
		private static final String[] strings={
				decode(toChars("")),decode(toChars(""))};
		private static String decode(char[] chars) {
			int size = chars.length;
			for (int i = 0; size > i; i++) { char c = chars[i]; switch (i % 5) { case 0: c ^= 9; break; case 1: c ^= 33; break; case 2: c ^= 52; break; case 3: c ^= 44; break; default: c ^= 40; } chars[i] = c; }
			return new String(chars).intern();
		}
		private static char[] toChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length == 1) chars[0] ^= 40; return chars;
		}

	}

	/**
	 * Integer rectangle stored as left, top, right and bottom edges. Nothing keeps left ≤ right or
	 * top ≤ bottom, so getWidth and getHeight can be negative.
	 */
	@SuppressWarnings("WeakerAccess")
	public static final class Rect implements Cloneable {
		/**
		 * Text pieces for the clone and buffer-read error logs and for the toString labels.
		 */
		private static final String[] strings =
		{
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
		};
		private int left = 0;

		private int top = 0;

		private int right = 0;

		private int bottom = 0;

		/**
		 * Reads four ints in the order left, top, width, height, and turns width and height into
		 * right and bottom.
		 */
		@SuppressWarnings("DuplicateThrows")
		public Rect(byte[] buffer) {
			DataStreamReader reader = null;

			try {
				reader = new DataStreamReader(buffer);

				int tmpLeft = reader.readInt();
				int tmpTop = reader.readInt();
				int iWidth = reader.readInt();
				int iHeight = reader.readInt();

				// Runs only after all four reads succeed, so a failed read leaves every edge at 0
				// rather than partly set.
				setSizeAndLocation(tmpLeft,tmpTop,iWidth,iHeight);

			} catch(IOException e) {
				DebugChecks.logError(strings[1],e);
			} finally {
				StreamUtils.closeQuietly(reader);
			}

		}

		/**
		 * Shifts all four edges by the same amount, so the size is kept.
		 */
		@SuppressWarnings("SameParameterValue")
		public void offset(int x, int y)
		{
			left += x;
			top += y;
			right += x;
			bottom += y;
		}

		@Override
		public String toString()
		{
			return strings[2] + left + strings[3] + top + strings[4] + right
					+ strings[3] + bottom + "";
		}

		@SuppressWarnings("SameParameterValue")
		public final void set(int left,
				int top,
				int right,
				int bottom)
		{
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		/**
		 * Example: (5, 10, 20, 30) gives left 5, top 10, right 25, bottom 40.
		 */
		@SuppressWarnings("SameParameterValue")
		public final void setSizeAndLocation(int newLeft,
				int newTop,
				int newWidth,
				int newHeight)
		{
			left = newLeft;
			top = newTop;
			right = left + newWidth;
			bottom = top + newHeight;
		}

		/**
		 * Keeps left and top and moves right and bottom: left 5 with width 20 gives right 25.
		 */
		@SuppressWarnings("SameParameterValue")
		public final void setSize(int newWidth,
				int newHeight)
		{
			right = left + newWidth;
			bottom = top + newHeight;
		}

		public Rect(Rect rect) {
			set(rect);
		}

		/**
		 * With bClientResize true the rectangle moves and keeps its size; with false only left and
		 * top change, so the size changes. Example with left 10, right 30 and new left 20: true
		 * gives right 40 and width 20, while false keeps right 30 and gives width 10.
		 */
		@SuppressWarnings("SameParameterValue")
		public final void setLocation(int iNewLeft,
				int iNewTop,
				boolean bClientResize)
		{
			if(bClientResize)
			{
				// Must run before left and top are overwritten below, because it uses the old
				// values to compute the shift.
				right += iNewLeft - left;
				bottom += iNewTop - top;
			}
			left = iNewLeft;
			top = iNewTop;
		}

		/**
		 * Changes only the left edge, so right stays put and the width changes.
		 */
		public final void setLeft(int newLeft)
		{
			left = newLeft;
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o == null || getClass() != o.getClass())
				return false;

			Rect rect = (Rect) o;

			if(left != rect.left)
				return false;
			if(top != rect.top)
				return false;
			if(right != rect.right)
				return false;
			return bottom == rect.bottom;
		}

		public final int getRight()
		{
			return right;
		}

		public Rect(int iLeft,
				int iTop,
				int iRight,
				int iBottom)
		{
			set(iLeft,iTop,iRight,iBottom);
		}

		public Rect()
		{
		}

		public final int getBottom()
		{
			return bottom;
		}

		public final void set(Rect ptRect)
		{
			left = ptRect.left;
			top = ptRect.top;
			right = ptRect.right;
			bottom = ptRect.bottom;
		}

		public final int getWidth()
		{
			return right - left;
		}

		public final void setBottom(int newBottom)
		{
			bottom = newBottom;
		}

		public final int getCenterY()
		{
			// The arithmetic shift rounds toward negative infinity: top -3 and bottom 0 give -3 >>
			// 1 = -2, the floor of -1.5.
			return (top + bottom) >> 1;
		}

		@Override
		public int hashCode()
		{
			// Combines the four edges in the same order that equals checks them.
			int result = 31 * left + top;
			result = 31 * result + right;
			result = 31 * result + bottom;
			return result;
		}

		public final int getHeight()
		{
			return bottom - top;
		}

		public final void setRight(int newRight)
		{
			right = newRight;
		}

		public final int getCenterX()
		{
			return (left + right) >> 1;
		}

		public final void setTop(int newTop)
		{
			top = newTop;
		}

		public final int getTop()
		{
			return top;
		}

		public final int getLeft()
		{
			return left;
		}

		@Override
		@SuppressWarnings("MethodDoesntCallSuperMethod")
		public Rect clone()
		{
			try
			{
				// All fields are ints, so the shallow Object.clone already gives a fully
				// independent copy.
				return (Rect) super.clone();
			}
			catch(CloneNotSupportedException e)
			{
				DebugChecks.logError(strings[0],e);
			}
			return this;
		}

		public static boolean intersects(
				Rect rcFirst,
				Rect rcSecond)
		{
			// Comparisons are strict, so edges that only touch do not count as overlap:
			// (0,0,10,10) and (10,0,20,10) fail at 10 < 10.
			return rcFirst.left < rcSecond.right && rcSecond.left < rcFirst.right && rcFirst.top < rcSecond.bottom && rcSecond.top < rcFirst.bottom;
		}

		public final boolean contains(float iX,
				float iY)
		{
			// Half-open test: the left and top edges are inside and the right and bottom edges are
			// outside, and a rectangle with zero or negative width or height contains no point.
			// For (0,0,10,10), the point (0,0) is inside and (10,5) is outside.
			return left < right && top < bottom && iX >= left && iX < right && iY >= top && iY < bottom;

		}

		private static String decode(char[] chars) {
			int size = chars.length;
			for (int i = 0; size > i; i++) { char c = chars[i]; switch (i % 5) { case 0: c ^= 58; break; case 1: c ^= 37; break; case 2: c ^= 25; break; case 3: c ^= 116; break; default: c ^= 100; } chars[i] = c; }
			return new String(chars).intern();
		}
		private static char[] toChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length == 1) chars[0] ^= 100; return chars;
		}

	}

	/**
	 * Float counterpart of Rect with the same edge model, plus conversion to Rect.
	 */
	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public static final class RectF implements Cloneable
	{

		private float left = 0f;

		private float top = 0f;

		private float right = 0f;

		private float bottom = 0f;

		/**
		 * Same move-versus-resize rule as Rect.setLocation: true keeps width and height, false
		 * keeps right and bottom.
		 */
		public final void setLocation(float iNewLeft,
				float iNewTop,
				boolean bClientResize)
		{
			if(bClientResize)
			{
				right += iNewLeft - left;
				bottom += iNewTop - top;
			}
			left = iNewLeft;
			top = iNewTop;
		}

		@Override
		public int hashCode()
		{
			// Uses != 0.0f, so 0.0f and -0.0f both hash to 0. This matches equals, which compares
			// with != and treats them as equal.
			int result = left != 0.0f ? Float.floatToIntBits(left) : 0;
			result = 31 * result + (top != 0.0f ? Float.floatToIntBits(top) : 0);
			result = 31 * result + (right != 0.0f ? Float.floatToIntBits(right) : 0);
			result = 31 * result + (bottom != 0.0f ? Float.floatToIntBits(bottom) : 0);
			return result;
		}

		public final void set(float iLeft,
				float iTop,
				float iRight,
				float iBottom)
		{
			left = iLeft;
			top = iTop;
			right = iRight;
			bottom = iBottom;
		}

		public RectF(RectF ptRect)
		{
			set(ptRect);
		}

		public final void setSize(float newWidth,
				float newHeight)
		{
			right = left + newWidth;
			bottom = top + newHeight;
		}

		public final float getHeight()
		{
			return bottom - top;
		}

		public RectF(float iLeft,
				float iTop,
				float iRight,
				float iBottom)
		{
			set(iLeft,iTop,iRight,iBottom);

		}

		public RectF()
		{
		}

		public final void setLeft(float newLeft)
		{
			left = newLeft;
		}

		/**
		 * Text pieces for the clone error log and the toString labels.
		 */
		private static final String[] strings={
				decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
		@Override
		@SuppressWarnings({"CloneDoesntCallSuperClone","MethodDoesntCallSuperMethod"})
		public RectF clone()
		{
			try
			{
				// Four float fields, so the shallow copy is independent of the original.
				return (RectF) super.clone();
			}
			catch(CloneNotSupportedException e)
			{
				DebugChecks.logError(strings[0],e);
			}
			return this;
		}

		/**
		 * Shifts horizontally by a float amount and vertically by an int amount that is widened to
		 * float.
		 */
		@SuppressWarnings("SameParameterValue")
		public void offset(float x, int y)
		{
			left += x;
			top += y;
			right += x;
			bottom += y;
		}

		public final void set(RectF ptRect)
		{
			left = ptRect.left;
			top = ptRect.top;
			right = ptRect.right;
			bottom = ptRect.bottom;
		}

		public static boolean intersects(
				RectF ptRect1,
				RectF ptRect2)
		{
			// Same strict rule as Rect.intersects: edges that only touch do not overlap.
			return ptRect1.left < ptRect2.right && ptRect2.left < ptRect1.right && ptRect1.top < ptRect2.bottom && ptRect2.top < ptRect1.bottom;
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o == null || getClass() != o.getClass())
				return false;

			RectF rectF = (RectF) o;

			if(left != rectF.left)
				return false;
			if(top != rectF.top)
				return false;
			if(right != rectF.right)
				return false;
			return bottom == rectF.bottom;
		}

		/**
		 * Like Rect.setSizeAndLocation: right and bottom follow from the new left and top.
		 */
		public final void setSizeAndLocation(float newLeft,
				float newTop,
				float newWidth,
				float newHeight)
		{
			this.left = newLeft;
			this.top = newTop;
			this.right = this.left + newWidth;
			this.bottom = this.top + newHeight;

		}

		public final float getTop()
		{
			return top;
		}

		public final void setRight(float newRight)
		{
			right = newRight;
		}

		public Rect toRect()
		{
			// The casts truncate toward zero, so 2.9f becomes 2 and -1.5f becomes -1, unlike the
			// floor used in Size.convertUnit. Values beyond the int range clamp to
			// Integer.MIN_VALUE or MAX_VALUE, and NaN becomes 0.
			return new Rect((int)left,(int)top,(int)right,(int)bottom);
		}

		public final float getRight()
		{
			return right;
		}

		@Override
		public String toString() {
			return strings[1] + left + strings[3] + top + strings[2] + right
					+ strings[3] + bottom + "";
		}

		public final void setBottom(float newBottom)
		{
			bottom = newBottom;
		}

		public final void setTop(float newTop)
		{
			top = newTop;
		}

		public final float getBottom()
		{
			return bottom;
		}

		public final float getWidth()
		{
			return right - left;
		}

		public final float getLeft()
		{
			return left;
		}

		public final boolean contains(float iX,
				float iY)
		{
			// Same half-open rule as Rect.contains, applied to float edges.
			return left < right && top < bottom && iX >= left && iX < right && iY >= top && iY < bottom;

		}

		private static String decode(char[] chars) {
			int size = chars.length;
			for (int i = 0; size > i; i++) { char c = chars[i]; switch (i % 5) { case 0: c ^= 122; break; case 1: c ^= 19; break; case 2: c ^= 3; break; case 3: c ^= 56; break; default: c ^= 80; } chars[i] = c; }
			return new String(chars).intern();
		}
		private static char[] toChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length == 1) chars[0] ^= 80; return chars;
		}

	}

	/**
	 * Mutable integer point. The class is not final, and equals requires the exact same class.
	 */
	public static class Point
	{

		private static final String[] strings =
		{
				decode(toChars("")),
				decode(toChars("")),
		};

		private int x;

		private int y;

		@Override
		public int hashCode()
		{
			// Example: x 2 and y 3 give 65. Collisions are easy to get, as (0,31) and (1,0) both
			// give 31.
			return 31 * x + y;
		}

		public Point()
		{
			x = 0;
			y = 0;
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o == null || getClass() != o.getClass())
				return false;

			Point point = (Point) o;

			if(x != point.x)
				return false;
			return y == point.y;
		}

		@SuppressWarnings("SameParameterValue")
		public void set(int iX,
				int iY)
		{
			x = iX;
			y = iY;
		}

		@SuppressWarnings("SameParameterValue")
		public Point(int iX,
				int iY)
		{
			x = iX;
			y = iY;
		}

		/**
		 * Copies the coordinates, so the new point is independent of pt.
		 */
		public Point(Point pt)
		{
			x = pt.x;
			y = pt.y;
		}

		public final int getY()
		{
			return y;
		}

		public final int getX()
		{
			return x;
		}

		@Override
		public String toString()
		{
			return strings[1] + x + strings[0] + y + "";
		}

		/**
		 * Moves the point in place by the given deltas.
		 */
		@SuppressWarnings("SameParameterValue")
		public final void offset(int posX,
				int posY)
		{
			x += posX;
			y += posY;

		}

		private static String decode(char[] chars) {
			int size = chars.length;
			for (int i = 0; size > i; i++) { char c = chars[i]; switch (i % 5) { case 0: c ^= 113; break; case 1: c ^= 68; break; case 2: c ^= 95; break; case 3: c ^= 8; break; default: c ^= 88; } chars[i] = c; }
			return new String(chars).intern();
		}
		private static char[] toChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length == 1) chars[0] ^= 88; return chars;
		}

	}

}
