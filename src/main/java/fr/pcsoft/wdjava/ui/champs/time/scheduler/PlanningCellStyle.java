/*
 * GridStyle for planning cells whose base style is always the planning's current styleDefaut, and
 * which reads one attribute number through another before delegating to GridStyle.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.GridStyle;

class PlanningCellStyle extends GridStyle {
   // Référence au champ planning
   private final WDChampPlanning planning;

   PlanningCellStyle(WDChampPlanning planning, Border border, SystemFont font, CellBorderStyle cellBorder, CellBorderStyle altCellBorder, int firstRow, int firstCol) {
      super(border,font,cellBorder,altCellBorder, firstRow, firstCol);
      this.planning = planning;
   }

   @Override
   public ElementStyle getStyle() {
      return this.planning.styleDefaut;
   }

   /**
    * The passed default is kept for the remapped lookup, so getAttribute(12, d) behaves exactly
    * like getAttribute(3, d); every other attribute number passes through unchanged.
    */
   @Override
   public Object getAttribute(int attr, Object defaultValue) {
      if(attr==12) {
         // L'attribut 12 est lu comme l'attribut 3
         attr = 3;
      }
      return super.getAttribute(attr, defaultValue);
   }
}
