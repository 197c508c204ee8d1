/*
 * Describes one highlighted text span: a page, a first and last row and a color, with the span's
 * rectangles fetched from the page layout on first request.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfPageLayout;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.List;

class PdfRectList {
   int pageIndex;
   int color;
   int firstRow;
   int lastRow;
   List<WDGraphicObjects.RectF> rects;

   public PdfRectList(int pageNumber, int startRow, int endRow, int columns) {
      this.pageIndex = pageNumber;
      this.firstRow = startRow;
      this.lastRow = endRow;
      this.color = columns;
   }

   // Rectangles are computed on first use and then cached.
   public final List<WDGraphicObjects.RectF> getRects(PdfPageLayout pdfPageLayout) {
      // Once filled, the same list is returned whatever layout is passed later.
      if (this.rects == null) {
         this.rects = pdfPageLayout.getItem(this.pageIndex).getTextRects(this.firstRow, this.lastRow);
      }

      return this.rects;
   }
}
