/*
 * CadreStyle for agenda cells, built from a border, a font and two cell borders, with no first row
 * or column, whose base element style is always the agenda's current default style.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class DefaultStyleCell extends CadreStyle {
   // Référence au champ agenda
   private final WDChampPlanningEtAgenda agenda;

   DefaultStyleCell(WDChampPlanningEtAgenda agenda, Border border, SystemFont font, CellBorderStyle cellBorder, CellBorderStyle altCellBorder) {
      super(border, font, cellBorder, altCellBorder);
      this.agenda = agenda;
   }

   /**
    * The agenda's styleDefaut is read on each call, so a newly assigned default style is picked up
    * without recreating this object.
    */
   @Override
   public ElementStyle getStyle() {
      return this.agenda.styleDefaut;
   }
}
