/*
 * GridStyle for agenda headers. It passes border, font, cell borders and first row and column to
 * GridStyle and defers its base element style to the agenda it holds.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.GridStyle;

class AgendaHeaderStyle extends GridStyle {
   // Référence au champ agenda
   private final WDChampPlanningEtAgenda agenda;

   AgendaHeaderStyle(WDChampPlanningEtAgenda agenda, Border border, SystemFont font, CellBorderStyle cellBorder, CellBorderStyle altCellBorder, int firstRow, int firstCol) {
      super(border, font, cellBorder, altCellBorder, firstRow, firstCol);
      this.agenda = agenda;
   }

   /**
    * Returns whatever styleDefaut the agenda holds at the moment of the call, so a change of the
    * agenda's default style is followed automatically.
    */
   @Override
   public ElementStyle getStyle() {
      return this.agenda.styleDefaut;
   }
}
