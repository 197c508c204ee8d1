/*
 * Declares the surface that printing code draws through. It groups job control (startJob, endJob,
 * isPrinting, setListener) and page state (page count and number, size, margins, scale,
 * orientation). It also covers queries on named properties and options, a size computation for
 * text, and drawing calls for borders, framed rectangles, pictures, images and raw streams. Most
 * drawing and query methods declare PrintText as their failure, so callers must handle it around
 * each call.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintPicture;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintStyle;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;

import java.io.InputStream;

public interface PrintRenderer {
   /**
    * Interface fields are implicitly public static final, and OPT_LOWER_R is the only double among
    * them. Several names share a value (OPT_T and OPT_F are both 15, OPT_S and OPT_X both 14), so
    * a value alone does not tell which name a caller used.
    */
   double OPT_LOWER_R = 0.0D;
   int OPT_S = 14;
   int OPT_T = 15;
   int OPT_F = 15;
   int OPT_LOWER_T = 0;
   int OPT_M = 1;
   int OPT_LOWER_X = 3;
   int OPT_UB = 0;
   int OPT_LOWER_U = 11;
   int OPT_LOWER_V = 8;
   int OPT_Z = 2;
   int OPT_LOWER_J = 1;
   int OPT_X = 14;
   int OPT_H = 2;
   int OPT_BB = -1;
   int OPT_LOWER_BB = 1;
   int OPT_LOWER_I = 39;
   int OPT_LOWER_Q = 31;
   int OPT_W = 0;
   int OPT_LOWER_HB = 8;
   /**
    * OPT_Q, OPT_KB, OPT_LB, OPT_PB, OPT_LOWER_PB, OPT_LOWER_IB, OPT_P, OPT_LOWER_C, OPT_Y and
    * OPT_LOWER_W are single powers of two, so any of them can be combined with bitwise OR into one
    * int.
    */
   int OPT_Q = 32768;
   int OPT_LOWER_H = 40;
   int OPT_K = 18;
   int OPT_LOWER_Y = 6;
   int OPT_Y = 128;
   int OPT_LOWER_D = 2;
   int OPT_LOWER_YB = 28;
   int OPT_LOWER_WB = 1;
   int OPT_LOWER_W = 64;
   int OPT_A = 36;
   int OPT_LOWER_LB = 5182;
   int OPT_HB = 3;
   int OPT_V = 41;
   int OPT_GB = 4;
   int OPT_SB = 32;
   int OPT_AB = 10;
   int OPT_LOWER_AB = 2;
   int OPT_MB = 32;
   int OPT_LOWER_MB = 12;
   int OPT_CB = -3;
   int OPT_LOWER_CB = 16;
   int OPT_DB = 1;
   int OPT_LOWER_DB = 7;
   int OPT_EB = 0;
   int OPT_RB = 19;
   int OPT_LOWER_RB = 4;
   /**
    * OPT_FB and OPT_D both equal Integer.MIN_VALUE, the int with only the sign bit set.
    */
   int OPT_FB = -2147483648;
   int OPT_LOWER_FB = 8;
   int OPT_LOWER_SB = 2;
   int OPT_QB = 16;
   int OPT_LOWER_QB = 1;
   int OPT_B = 2;
   int OPT_LOWER_OB = 3;
   int OPT_IB = -4;
   int OPT_LOWER_NB = 22;
   int OPT_LOWER_C = 256;
   int OPT_TB = 4;
   int OPT_LOWER_B = 26;
   int OPT_NB = 13;
   int OPT_LOWER_G = 23;
   int OPT_O = 1;
   int OPT_XB = 10006;
   int OPT_LOWER_E = 4;
   int OPT_LOWER_A = 9;
   int OPT_LOWER_F = 17;
   int OPT_P = 512;
   int OPT_LOWER_GB = 21;
   int OPT_LOWER_UB = -2;
   int OPT_JB = 29;
   int OPT_PB = 65536;
   int OPT_LOWER_O = 11;
   int OPT_OB = 25;
   int OPT_LOWER_M = 35;
   int OPT_LOWER_K = 1;
   int OPT_L = 4;
   int OPT_LOWER_JB = 5;
   int OPT_U = 24;
   int OPT_J = 38;
   int OPT_VB = 4;
   int OPT_LOWER_P = 10;
   int OPT_D = -2147483648;
   int OPT_LOWER_VB = 30;
   int OPT_LOWER_IB = 1024;
   int OPT_N = 8;
   int OPT_LOWER_EB = 999;
   int OPT_E = 5;
   int OPT_LOWER_XB = 7;
   int OPT_I = 34;
   int OPT_KB = 16384;
   int OPT_LOWER_L = 33;
   int OPT_LOWER_PB = 2048;
   int OPT_C = 20;
   int OPT_G = 6;
   int OPT_R = 10;
   int OPT_LB = 8192;
   int OPT_WB = 2;
   int OPT_YB = 2;
   int OPT_LOWER_N = 37;
   int OPT_LOWER_S = 27;
   int OPT_LOWER_Z = 1;
   int OPT_LOWER_KB = 8;
   int OPT_LOWER_TB = 9;
   int OPT_LOWER_ZB = -1;

   boolean isReady();

   double getWidth();

   /**
    * Settings travel as PrintController objects: getSettings returns one, while applySettings and
    * computeProperty take one as an argument.
    */
   PrintController getSettings();

   void setScale(double scale);

   void setOrientation(int orientation) throws PrintText;

   double getNumericProperty(String name) throws PrintText;

   boolean hasOption(String name) throws PrintText;

   double computeProperty(String name, double value, PrintController controller) throws PrintText;

   int computeSize(String text, double x, double y, double width, double height, int options, int mode) throws PrintText;

   void setMargins(double left, double top, double right, double bottom);

   int getPageCount();

   /**
    * Line and fill each take their own CellBorderStyle, with a PaintStyle alongside;
    * drawFramedRect adds an options int and two radii to the same shape of call.
    */
   void drawBorder(double x1, double y1, double x2, double y2, double thickness, CellBorderStyle lineStyle, CellBorderStyle fillStyle, PaintStyle paintStyle) throws PrintText;

   void applySettings(PrintController controller) throws PrintText;

   void setListener(PrintListener listener);

   boolean isPrinting();

   double getScale();

   void drawPicture(PaintPicture picture, double x, double y, double width, double height) throws PrintText;

   /**
    * Both deprecated draw calls take their source as an untyped Object; drawLegacyObject also
    * takes a second rectangle, named as a source region, beside the target one.
    */
   @Deprecated
   void drawLegacyObject(Object source, double x, double y, double width, double height, double sourceX, double sourceY, double sourceWidth, double sourceHeight, int mode) throws PrintText;

   @Deprecated
   void drawLegacyText(Object source, double x, double y, double width, double height, int mode) throws PrintText;

   void drawImage(double x1, double y1, double x2, double y2, double thickness, CellBorderStyle style, PaintStyle paintStyle, PaintImage image) throws PrintText;

   void drawFramedRect(double x1, double y1, double x2, double y2, double thickness, CellBorderStyle lineStyle, CellBorderStyle fillStyle, PaintStyle paintStyle, int options, double radiusX, double radiusY) throws PrintText;

   void clearPage();

   void setFontFace(String fontName, int style) throws PrintText;

   boolean checkObject(int index, WDObjet value);

   double getHeight();

   WDObjet getObject(int index);

   void startJob() throws PrintText;

   boolean isSupported(String name) throws PrintText;

   int getPageNumber();

   double getOffsetX();

   void setHeight(double height);

   double getMargin();

   /**
    * The font attributes given here come back as a PrintController, the same type that
    * applySettings and computeProperty accept.
    */
   PrintController createBrush(String name, double size, boolean bold, boolean italic, boolean underline, boolean strikeThrough, int angle);

   void endJob() throws PrintText;

   String describeState(boolean detailed);

   /**
    * Raw content arrives as an InputStream with a format code, an options int and a long length,
    * beside the target rectangle.
    */
   void drawStream(InputStream stream, int format, int options, long length, double x, double y, double width, double height) throws PrintText;

   String getTitle();
}
