/*
 * A table header cell is a TextView that may cover several columns, held as soft references in the
 * order added, so a collected column is skipped. refreshWidth sizes the cell to the sum of its
 * visible columns, follows a column while it is resized live, and hides the cell at zero width.
 * onDraw paints the border, choosing the pressed drawable when the table's sort menu targets this
 * cell's last visible column, then draws the text, then a sort icon from the table view's active
 * overlay. setHeaderText sets the maximum line count from the header text.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.DrawableFrame;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.text.TextHelper;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * The Header cell implementation
 */
final class TableHeaderCell extends TextView {
   //-------------------------------------------------------------------------//
   private static final String lineBreakPattern = decode(toChars(""));
   //-------------------------------------------------------------------------//
   final WDTable owner;
   //-------------------------------------------------------------------------//
   private Border border                   = null;
   //-------------------------------------------------------------------------//
   private boolean                       drawingSuppressed = false;
   //-------------------------------------------------------------------------//
   private LinkedList<SoftReference<fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn>> columnRefs;
   //-------------------------------------------------------------------------//
   
   //-------------------------------------------------------------------------//
   TableHeaderCell(WDTable owner,Context context, fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn column) {
      super(context);
      // The constructor's column becomes the first entry, which getFirstColumn returns while it is
      // still reachable.
      this.columnRefs   = new LinkedList<SoftReference<fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn>>();
      this.columnRefs.add(new SoftReference<fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn>(column));
      this.owner        = owner;
      // The cell starts enabled or disabled like its column, and its padding comes from the
      // owner's four header margins.
      setEnabled(column.isEnabled());
      setPadding(owner.headerMarginLeft,owner.headerMarginTop,owner.headerMarginRight,owner.headerMarginBottom);
   }
   //-------------------------------------------------------------------------//
   /**
    * Returns the last visible column displayed in this cell.
    */
   final AbstractTableColumn findLastVisibleColumn() {
      // With one column the position test is skipped: that column is returned if it is alive and
      // visible, otherwise null. With several, the last alive and visible column in insertion
      // order is returned, or null if there is none.
      int count = columnRefs.size();
      if (count == 1) {
         // on a une seule colonne associee
         AbstractTableColumn column = columnRefs.get(0).get();
         if (column!=null && column.isVisible()) {
            return column;
         }
         return null;
      }      
      AbstractTableColumn column, lastColumn = null;
      for (SoftReference<AbstractTableColumn> wr : columnRefs) {
         column = wr.get();
         if (column==null || column.getColumnX()>Integer.MAX_VALUE) {
            continue;
         }
         if (column.isVisible()) {
            lastColumn = column;
         }
      }
      return lastColumn;      
   }
   //-------------------------------------------------------------------------//
   /**
    * Returns the last visible column displayed in this cell
    * whose position is not negative.
    */
   final AbstractTableColumn findLastVisibleNonNegativeColumn() {
      // Same walk as findLastVisibleColumn, but columns with a negative X are skipped. In the
      // single-column case X is not checked, so a lone column at a negative X is still returned.
      int count = columnRefs.size();
      if (count == 1) {
         // on a une seule colonne associee
         AbstractTableColumn column = columnRefs.get(0).get();
         if (column!=null && column.isVisible()) {
            return column;
         }
         return null;
      }      
      AbstractTableColumn column, lastColumn = null;
      for (SoftReference<AbstractTableColumn> wr : columnRefs) {
         column = wr.get();
         if (column==null || column.getColumnX()<0) {
            continue;
         }
         if (column.isVisible()) {
            lastColumn = column;
         }
      }
      return lastColumn;      
   }   
   //-------------------------------------------------------------------------//
   public final boolean isDrawingSuppressed() { return this.drawingSuppressed; }

   //-------------------------------------------------------------------------//
   public final fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn getFirstColumn() {
      // Returns the first column added, or null if the list is empty or its soft reference has
      // been cleared; it does not fall back to later columns.
      if (!columnRefs.isEmpty()) {
         SoftReference<AbstractTableColumn> wr = columnRefs.get(0);
         AbstractTableColumn firstCol = wr.get();
         if (firstCol != null) {
            return firstCol;
         }
      }
      return null;
   }

   
   //-------------------------------------------------------------------------//
   public final boolean refreshWidth() {
      // Sums the widths of alive, visible columns. A column being resized contributes the owner's
      // live anchored width. While another column is resized, the anchored column placed after it
      // (the display-order compare returns 1) contributes the computed resized width.
      int currentWidth = getWidth();
      int cellWidth    = 0;
      int colWidth;
      for (SoftReference<AbstractTableColumn> wc : columnRefs) {
         AbstractTableColumn itc = wc.get();
         if ((itc!=null) && (itc.isVisible())) {
            if (itc.isResizing()) {
               // prise en compte du changement de largeur en direct 
               colWidth = owner.computeAnchoredWidth();
            } else if (owner.resizingColumn!=null) {
               // la colonne d'ancrage placee apres la colonne redimensionnee suit le redimensionnement
               if ((itc==owner.anchoredColumn) && 
                   (owner.compareColumnDisplayOrder(owner.anchoredColumn , owner.resizingColumn)==1)) {
                  colWidth = owner.computeResizedWidth(owner.getResizingColumn().getWidth(), owner.computeAnchoredWidth());
               } else {
                  colWidth = itc.getWidth();
               }
            } else {
               colWidth = itc.getWidth();
            }
            cellWidth += colWidth;
         }
      }
      // Si la colonne a une largeur nulle on desactive cette cellule
      if ((cellWidth == currentWidth)
        && ((cellWidth == 0) ? true : (getVisibility() != View.GONE))
        && ((cellWidth != 0) ? true : (getVisibility() != View.VISIBLE))) {
         return false;
      }
      // Returns true after storing the new width in the layout params and switching between
      // VISIBLE and GONE as the width becomes non-zero or zero; an INVISIBLE cell is left
      // INVISIBLE.
      getLayoutParams().width=cellWidth;
      if ((cellWidth!=0) && (getVisibility() == View.GONE)) {
         setVisibility(View.VISIBLE);
      } else if ((cellWidth==0) && (getVisibility() ==View.VISIBLE)) {
         setVisibility(View.GONE);
      }
      return true;
   }

   //-------------------------------------------------------------------------//
   @Override
   protected void onDraw(Canvas canvas) {
      // Only a DrawableFrame border backed by a StateListDrawable gets its state chosen: index 1
      // while the shown sort menu targets this cell's last visible column, and index 0 otherwise.
      // Suppressed drawing keeps whatever index was last chosen. The background is drawn before
      // the text.
      if (border != null) {
         if (!drawingSuppressed &&
             (border instanceof DrawableFrame)) {
            
            Drawable drawable = ((DrawableFrame)border).getDrawable();
            if (drawable instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                SortMenu sortMenu = owner.tableView.getSortMenu();
                //Mets à jour l'état du drawable
                if (sortMenu != null &&
                    sortMenu.isShown() &&
                    sortMenu.getColumn() == findLastVisibleColumn()) {
                  stateListDrawable.selectDrawable(1);
                } else {
                  stateListDrawable.selectDrawable(0);
                }
            }
         }
        border.drawBackground(canvas, this, (android.graphics.Rect) null);
      }
      super.onDraw(canvas);
      
      // The sort icon is drawn after the text, and only when drawing is not suppressed, the table
      // shows sort icons, the last visible column is sortable and the table view has an active
      // overlay.
      if ((drawingSuppressed) || (!owner.sortIconVisible)) {
         return;
      }
      AbstractTableColumn lastColumn = findLastVisibleColumn();
      if (lastColumn == null) {
         return;
      }
      if (!lastColumn.isSortable()) {
         return;
      }
      CellBitmapOverlay cellOverlay = owner.tableView.getActiveMenu();
      if (cellOverlay == null) {
         return;
      }
      // The margin is the border's thickness, or 0 when there is no border.
      int margin = border!=null?border.getThickness(): 0;
      // Sort state 1 maps to icon 2, any other non-zero state to icon 3, and 0 to icon 1.
      int sortState = owner.getSortState(lastColumn);
      if (sortState!=0) {
         // on a un tri associe : icone du sens de tri
         cellOverlay.draw(canvas, sortState == 1 ? 2 : 3, margin);
      } else {
         // aucun tri associe : icone de colonne triable
         cellOverlay.draw(canvas, 1, margin);
      }
   }
   //-------------------------------------------------------------------------//
   final void setHeaderText(String headerText) {
      // Max lines becomes the number of pieces from splitting on lineBreakPattern as a regular
      // expression, e.g. two matches inside the text give 3 lines. String.split drops trailing
      // empty pieces. Empty text leaves max lines unchanged.
      int nlCount = 0;
      if (!StringUtils.isEmpty(headerText)) {
         nlCount = headerText.split(lineBreakPattern).length;
      }
      if (nlCount>0) {
         setMaxLines(nlCount);
      }
      TextHelper.setText(this, headerText);
   }
   //-------------------------------------------------------------------------//
   /**
    * Applies the header style to the TextView widget
    * 
    * @param systemFont The target font
    * @param customFlags The style flags
    * @param color The color
    * @param border The frame drawn behind the text
    */
   public final void applyStyle(SystemFont systemFont,int customFlags, int color,  Border border) {
      // Flags, color and text options are applied before the font; the border is only stored here
      // and takes effect on the next onDraw.
      ViewUtils.applyFlags(this, customFlags);
      ViewUtils.applyColor(this, color);
      ViewUtils.applyTextOptions(this, 1);
      systemFont.apply(this);
      this.border = border;
   }

   //-------------------------------------------------------------------------//
   final void addColumn(AbstractTableColumn column) {
      // Appended at the end, so a later visible column becomes this cell's last visible column for
      // drawing and sort state.
      columnRefs.add(new SoftReference<AbstractTableColumn>(column));
   }
   //-------------------------------------------------------------------------//
   // Decodes the encoded string constants
   private static String decode(char[] chars) {
      // Each char is XORed with a key chosen by its index modulo 5, using keys 65, 13, 106, 121
      // and 103 for remainders 0 to 4; for example, index 6 uses key 13. The array is changed in
      // place and the result is interned.
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key = i % 5;
         chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 103 : 121 : 106 : 13 : 65));
      }
      return new String(chars).intern();
   }
   //-------------------------------------------------------------------------//
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A one-character input is first XORed with 0x67; longer input is left as is.
      if (chars.length == 1) {
         chars[0] ^= 0x67;
      }
      return chars;
   }
   //-------------------------------------------------------------------------//

   //-------------------------------------------------------------------------//
   // Vrai pour une cellule d'en-tête au-dessus d'une autre : seules celles de la dernière ligne (toutes, sur une seule ligne) répondent au toucher.
   private boolean bottomBorderEnabled = false;

   final boolean isBottomBorderEnabled() {
      return bottomBorderEnabled;
   }

   final void setBottomBorderEnabled(boolean enabled) {
      bottomBorderEnabled = enabled;
   }

   /** La cellule est celle de la colonne ancrée de la table (elle suit la largeur de la table). */
   final boolean isAnchored() {
      AbstractTableColumn anchored = owner.getAnchoredColumn();
      // False when no column is anchored, or when all of this cell's columns are hidden or
      // collected, since findLastVisibleColumn then returns null.
      return anchored != null && anchored == findLastVisibleColumn();
   }
}
