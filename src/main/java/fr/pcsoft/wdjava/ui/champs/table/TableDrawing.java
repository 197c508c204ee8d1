/*
 * Static painting helpers for WDTable. One fills the per-column backgrounds of a row, one paints
 * filler rows and separators below the last item, and one draws vertical separator lines across a
 * cell height. All three walk the columns in display order and skip hidden ones, and the two
 * separator loops stop at the first column edge beyond the given width.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.TableRowItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;

import java.util.Iterator;

public class TableDrawing {

   /**
    * A column's color is its own background, replaced by the row item's per-cell color when the
    * column uses custom cell colors and the row exists. On a selected row a column is painted only
    * if its selector is not drawn, and a 0 color falls back to zoneBackgroundColor unless that
    * value is -9999. A final color of 0 paints nothing. The rectangle spans the column width
    * horizontally and 0 to verticalSeparatorWidth vertically.
    */
   static final void drawColumnBackgrounds(Canvas canvas, WDTable table, int rowIndex, int zoneBackgroundColor, boolean isSelectedRow, int tableX, int verticalSeparatorWidth, Paint paint) {
      TableHeader tableHeader = table.getTableView();
      // startX is the header's width; each column's X is compared against it after subtracting the
      // horizontal scroll.
      int startX = tableHeader.getWidth();
      
      int scrollX = tableHeader.getScrollOffset();
      Iterator<AbstractTableColumn> iCol = table.getColumnsInDisplayOrderIterator();
      AbstractTableColumn col = null;
      int colX = 0;
      int colBackgroundColor = 0;
      while (iCol.hasNext()) {
         col = iCol.next();
         if (col.isVisible()) {
            colX = col.getColumnX();
            
            if (colX - scrollX >= 0 || colX - scrollX <= startX) {
               colBackgroundColor = col.getBackgroundColor();
               if (col.isCustomCellBackgroundColor()) {
                  TableRowItem tableRowItem = table.getItemAt(rowIndex);
                  if (tableRowItem !=null) {
                     colBackgroundColor=tableRowItem.getCellBackgroundColor(col);
                  }
               }
               
               if (!isSelectedRow || col.isSelectorNotDrawn()) {
                  
                  if (isSelectedRow && colBackgroundColor==0) {
                     // -9999 : no zone background color
                     if (zoneBackgroundColor!=-9999) {
                        colBackgroundColor = zoneBackgroundColor;
                     }
                  }
                  if (colBackgroundColor != 0) {
                     paint.setColor(colBackgroundColor);
                     canvas.drawRect(colX, 0, colX + col.getWidth(), verticalSeparatorWidth, paint);
                  }
                  // The loop stops once a painted column starts right of the visible area, e.g.
                  // colX 900, scroll 200 and header width 600 give 700 > 600. This check is
                  // reached only inside the branch above.
                  if (colX - scrollX > tableHeader.getWidth()) {
                     break;
                  }
               }
            }
         }
      }
   }

   static final void drawRowBackgrounds(Canvas canvas, 
         WDTable table, 
         int maxWidth, 
               int bottom,
         Paint paint) {

      // Fills the empty area between the last item and bottom with filler rows of cellHeight each,
      // with the width capped by maxWidth.
      int            width       = Math.min(maxWidth, table.getCellWidth());
      int topFirstVisibleCell = table.getBottomLastVisibleCell();
      // Nothing is drawn when the items already reach or pass bottom.
      if (topFirstVisibleCell >= bottom) {
         return;
      }

      int cellHeight = table.getCellHeight();

      // Starting at the item count keeps the alternation going: with 5 items, the first filler row
      // has index 5 and gets the odd color, and the next has index 6 and gets the even color.
      int                  currentItemIndex = table.getItemCount();
      WDAbstractZRRenderer renderer  = table.getRenderer();      
      for( int i=topFirstVisibleCell; i<bottom ; i+= cellHeight) {
         
         paint.setColor(currentItemIndex%2==0?table.getEvenCellBackgroundColor():table.getOddCellBackgroundColor());
         canvas.drawRect(0,i,width,i+cellHeight, paint);
         // Each filler row gets a separator at its lower edge, i + cellHeight.
         renderer.drawRowSeparator(canvas, width, i + cellHeight);
         currentItemIndex++;
      }

      Paint horizontalPaint = table.getPaintVerticalSeparator();
      if (horizontalPaint != null) {
         // Positions start at minus the scroll offset so that the lines follow scrolled columns. A
         // line is drawn only once a right edge is positive, and the walk stops at the first edge
         // beyond width.
         int currentPosition = -1 * table.getTableView().getScrollOffset(), columnWidth;
         float lineWidth = horizontalPaint.getStrokeWidth();
         AbstractTableColumn column;
         Iterator<AbstractTableColumn> iter = table.getColumnsInDisplayOrderIterator();
         // Shifting the line left by half the stroke, truncated and at least 1, keeps it at the
         // column's right edge: stroke 3 gives 1 and stroke 4 gives 2.
         int adjust =    (int) Math.max(1, lineWidth / 2f);
         
         while (iter.hasNext()) {
            column = iter.next();
            if (!column.isVisible()) {
               continue;
            }
            columnWidth = column.getWidth();
            currentPosition += columnWidth;
            if (currentPosition > 0) {
               if (currentPosition > width) {
                  break;
               }
               canvas.drawLine(currentPosition - adjust, topFirstVisibleCell, currentPosition - adjust, bottom, horizontalPaint);
            }
         }         
      }
   }



   /**
    * Draws a line at each visible column's right edge from y 0 to cellHeight, with no scroll
    * offset. For example, widths 100 and 80 with tableWidth 150 draw a line near 100; then 180
    * exceeds 150, so the loop stops without drawing that line.
    */
   static final void drawVerticalSeparators(Canvas canvas, WDTable table, int tableWidth, int cellHeight) {
      Paint horizontalPaint = table.getPaintVerticalSeparator();
      if (horizontalPaint != null) {
         int currentPosition = 0, columnWidth;
         float lineWidth = horizontalPaint.getStrokeWidth();
         AbstractTableColumn column;
         Iterator<AbstractTableColumn> iter = table.getColumnsInDisplayOrderIterator();
         int adjust = (int) Math.max(1, lineWidth / 2f);
         while (iter.hasNext()) {
            column = iter.next();
            if (!column.isVisible()) {
               continue;
            }
            columnWidth = column.getWidth();
            currentPosition += columnWidth;
            if (currentPosition > tableWidth) {
               break;
            }
            canvas.drawLine(currentPosition - adjust, 0, currentPosition - adjust, cellHeight, horizontalPaint);
         }
      }
     
   }
}
