/*
 * Keeps a growable array of longs whose live elements sit in elements[start..end], with empty
 * meaning end == start - 1. The push, pop and last methods work at the end, while removeFirst and
 * first work at the front by moving start. Slots freed at the front are only reused when
 * ensureCapacity compacts the content to index 0. Every slot outside the live range is kept equal
 * to fillValue.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.util.Arrays;

public class LongDeque implements Cloneable
{
   private static final String label = decodeString (toCharsKeyed (""));
   int    start    = 0;
   int    end      = -1;
   long[] elements;
long   fillValue = 0L;
   
   /**
    * A minCapacity of 0 means size plus half of size. If that does not exceed the array length,
    * the content is only compacted: with length 4, start 2 and end 3, size 2 gives 3, so the
    * content moves down to start 0 and end 1. When full from 0 with length 4, size 4 gives 6, so a
    * new array of 6 is made.
    */
   private final void ensureCapacity (int minCapacity)
   {
      if (minCapacity == 0)
      {
         minCapacity = size ();
         minCapacity += minCapacity / 2;
      }
      try
      {
            if (minCapacity > elements.length)
            {
               long [] newElements = new long [minCapacity];
               System.arraycopy (elements, start, newElements, 0, size());
                  elements = newElements;
            }
            else
            {
               // Compact the content to the beginning of the array
               System.arraycopy (elements, start, elements, 0, size());
            }
      }
      catch (final ArrayIndexOutOfBoundsException e)
      {
         throw e;
      }
      // The indices are rebased because the live content now begins at index 0.
      end -= start;
      start = 0;
      // Refills the slots past end, which may hold stale copies left by compaction, with
      // fillValue.
      Arrays.fill (elements, end + 1, elements.length, fillValue);
   }

   public void push (final long value)
   {
      // Growth is triggered only when end reaches the last slot, even if slots are free before
      // start.
      if (end == elements.length - 1)
      { ensureCapacity (0); }
      elements[++end] = value;
   }
   
   /**
    * The index is counted from start, and writing past end moves end there, with any gap slots
    * still holding fillValue. When start + index is beyond the array, ensureCapacity first rebases
    * start to 0, so elements[index] is the right slot: with length 4, set(v, 9) grows the array to
    * max(10, 6) = 10 and sets end to 9. A negative index throws.
    */
   public final void set (final long value, final int index)
   {
      if (index>=0)
      {
         if (start+index>=elements.length)
         {
            ensureCapacity (Math.max (index+1, elements.length+elements.length/2));
            elements [index] = value;
            end=index;
            return;
         }
         else
         {
            if (index+start>end)
            {
               end = index+start;
            }
            elements[index+start] = value;
            return;
         }
      }
      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * The capacity is at least 4; the array is prefilled only when fillValue is nonzero, since new
    * long arrays already hold 0.
    */
   public LongDeque (final int capacity, final long fillValue)
   {
      elements = new long [Math.max (4, capacity)];
      this.fillValue = fillValue; 
      if (fillValue != 0L)
      {
         Arrays.fill(elements, 0,elements.length,fillValue);
      }
   }

   /**
    * Removes the last element; removing the only element resets start to 0 and end to -1. An empty
    * deque throws.
    */
   public long pop ()
   {
      if (start < end)
      {
         final long toReturn = elements[end];
         elements[end--] = fillValue;
         return (toReturn);
      }
      else if (start == end)
      {
         final long toReturn = elements[end];
         elements[end] = fillValue;
         start = 0;
         end = -1;
         return (toReturn);
      }
      throw new ArrayIndexOutOfBoundsException();
   }

   public long last ()
   {
      if (start <= end)
      { return elements[end]; }
      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * Advancing start leaves the freed slot unused until ensureCapacity compacts the content.
    */
   public long removeFirst ()
   {
      if (start < end)
      {
         final long toReturn = elements[start];
         elements[start++] = fillValue;
         return toReturn;
      }
      else if (start == end)
      {
         final long toReturn = elements[end];
         elements[end] = fillValue;
         start = 0;
         end = -1;
         return toReturn;
      }
      throw new ArrayIndexOutOfBoundsException();
   }


   /**
    * The index is relative to start and must be within 0 to size() - 1.
    */
   public long get (final int index)
   {
      if ((index < 0) || (index >= size ()))
      {
         throw new ArrayIndexOutOfBoundsException();
      }
      return elements[index + start];
   }

   public long first ()
   {
      if (start <= end)
      { return elements[start]; }
      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * An empty deque returns 0L rather than throwing; min does the same.
    */
   public final long max ()
   {
      if (size()==0) return 0L;
      long max = Long.MIN_VALUE;
      for (int i=start;i<=end;i++) 
            {
         long v = elements[i];
         if (v>max) max = v;
      }
      return max;
   }

   public int size ()
   {
      return end - start + 1;
   }

   public LongDeque (final int capacity)
   {
      this (capacity, 0L);
   }

      /**
       * super.clone copies start, end and fillValue, and the array is cloned so the copy and the
       * original do not share storage; if cloning fails, it logs the error and returns this.
       */
      public LongDeque copy ()
   {
         try
         {
            LongDeque clone = (LongDeque)super.clone();
            clone.elements = elements.clone();
            return clone;
         }
         catch (CloneNotSupportedException e)
         {
            DebugChecks.logError (label, e);
         }
      return this;
   }

   /**
    * Copies only the live range, so the result has exactly size() elements.
    */
   public final long[] toArray ()
   {
      long[] arr = new long[size()];
      System.arraycopy (elements, start, arr, 0, arr.length);
      return arr;
   }

   public final long min ()
   {
      if (size()==0) return 0L;
      long min = Long.MAX_VALUE;
      for (int i=start;i<=end;i++) 
         {
         long v = elements[i];
         if (v<min) min = v;
      }
      return min;
   }
   
   
   private static String decodeString(char[] chars) {
      for (int y = 0, leg = chars.length; leg > y; y++) {
         char c = chars[y];
         switch (y % 5) {
         case 0: chars[y] = (char) (c ^ 77); break;
         case 1: chars[y] = (char) (c ^ 10); break;
         case 2: chars[y] = (char) (c ^ 0x75); break;
         case 3: chars[y] = (char) (c ^ 120); break;
         default: chars[y] = (char) (c ^ 23); break;
         }
      }
      return new String(chars).intern();
   }

   private static char[] toCharsKeyed(String text) {
      char[] chars = text.toCharArray(); int key=0;
      if (chars.length == 1) {
         chars[key++] ^= 23;
      }
      return chars;
   }
}
