/*
 * Cell style whose base style depends on the date currently selected in the agenda's view, looked
 * up anew on each getStyle call; with no selected date it falls back to the agenda's default
 * style.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class StateStyleCell extends CadreStyle {
   // Référence au champ agenda
   private final WDChampPlanningEtAgenda agenda;

   StateStyleCell(WDChampPlanningEtAgenda agenda, Border border, SystemFont font, CellBorderStyle cellBorder, CellBorderStyle altCellBorder) {
      super(border, font, cellBorder, altCellBorder);
      this.agenda = agenda;
   }

   /**
    * Checks run in a fixed order: special day, then isFriday, then isSaturday. A date matching
    * more than one test gets the style of the first match, and any other date gets styleDefaut.
    */
   @Override
   public ElementStyle getStyle() {
      final PackedDate selectedDate = this.agenda.view.getSelectedDate();
      if (null != selectedDate) {
         if (selectedDate.isSpecialDay()) {
            return this.agenda.styleJourFerie;
         }
         if (selectedDate.isFriday()) {
            return this.agenda.styleSamedi;
         }
         if (selectedDate.isSaturday()) {
            return this.agenda.styleDimanche;
         }
      }
      return this.agenda.styleDefaut;
   }
}
