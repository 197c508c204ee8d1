/*
 * Holds fixed byte-size figures for headers, references, boxed values, threads and pairs, plus
 * helpers that estimate the memory a string or byte array takes and give the width in bytes of a
 * value from its numeric type code.
 */
package fr.pcsoft.wdjava.core.utils;

public class FieldSizes {
   public final static int stringHeaderSize = 72;
   public final static int objectHeaderSize = 24;
   public final static int referenceSize = 8;
   public final static int arrayHeaderSize = objectHeaderSize;
   /**
    * The bitwise or yields 24, not 32, because 24 (binary 11000) already has the 8 bit set.
    */
   public final static int boxedLongSize = objectHeaderSize | 8;
   public final static int boxedIntSize = 16;
   public final static int boxedShortSize = 16;
   public final static int boxedByteSize = 16;
   public final static int boxedCharSize = 16;
   public final static int boxedDoubleSize = 16;
   public final static int boxedFloatSize = 16;
   public final static int threadSize = 56;
   public final static int pointerSize = 4;
   public final static int pairSize = 12;

   /**
    * A null string counts as 0; otherwise each char counts two bytes plus a fixed 38, e.g. "abc"
    * gives 3 * 2 + 38 = 44.
    */
   public static long sizeOfString(String pString) {
      if (pString == null)
         return 0;
      return pString.length() * 2 + 38;
   }

   /**
    * Adds a fixed 14 to the array length, e.g. a 10-byte array gives 24; a null array throws
    * NullPointerException.
    */
   public static long sizeOfBytes(byte[] pBytes) {
      return pBytes.length + 14;
   }

   /**
    * Groups codes by width: 1, 2, 4, 8, 9, 10, 16 or 32 bytes; any unlisted code, negative ones
    * included, returns 0.
    */
   public static int sizeOfTypeCode(int pCode) {
      // Taille en octets d'une valeur selon le code de son type
      switch (pCode) {
         case 1 :
         case 4 :
         case 8 :
         case 16 :
         case 19 :
         case 28 :
         case 30 :
         case 36 :
         case 37 :
         case 111 :
            return 4;
         case 2 :
         case 6 :
         case 17 :
         case 81 :
            return 1;
         case 3 :
         case 7 :
            return 2;
         case 5 :
         case 9 :
         case 12 :
         case 14 :
         case 26 :
         case 27 :
         case 150 :
            return 8;
         case 10 :
         case 13 :
         case 25 :
            return 10;
         case 24 :
            return 9;
         case 151 :
         case 154 :
            return 16;
         case 155 :
            return 32;
         default :
            return 0;

      }
   }
}
