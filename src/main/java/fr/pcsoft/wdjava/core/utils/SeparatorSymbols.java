/*
 * Reads the default locale's grouping and decimal separators once, at class load, into public
 * static fields that callers read directly.
 */
package fr.pcsoft.wdjava.core.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class SeparatorSymbols {
    public static char groupingSeparator;
    public static char decimalSeparator;

   static {
      initSeparators();
   }

   private static void initSeparators() {

      DecimalFormatSymbols symbols = new DecimalFormat().getDecimalFormatSymbols();
      groupingSeparator = symbols.getGroupingSeparator();
      // A no-break space (0xA0) used for grouping is replaced by a plain space.
      if (groupingSeparator == (char) 0xa0) {
         groupingSeparator = ' ';
      }
      decimalSeparator = symbols.getDecimalSeparator();
   }

}
