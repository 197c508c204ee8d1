/*
 * Declares a settings holder with reset, a CellBorderStyle print setup and an int flag set; the
 * eight FLAG constants are distinct powers of two, so several can be OR-ed into one setFlags
 * value.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;

public interface PrintController {
   int FLAG_1 = 1;
   int FLAG_2 = 2;
   int FLAG_4 = 4;
   int FLAG_8 = 8;
   int FLAG_16 = 16;
   int FLAG_256 = 256;
   int FLAG_512 = 512;
   int FLAG_1024 = 1024;

   void reset();

   void setFlags(int flags);

   void setPrintSetup(CellBorderStyle setup);

   CellBorderStyle getPrintSetup();

   int getFlags();
}
