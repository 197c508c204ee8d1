/*
 * Style object tied to a scheduler control. Its getStyle chooses one of the control's three day
 * styles from the date the control's view reports as selected, and reads that date again on each
 * call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.InheritedStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class AgendaStateStyle extends InheritedStyle {

   final WDChampPlanningEtAgenda agenda;

   AgendaStateStyle(WDChampPlanningEtAgenda agenda, SystemFont police, CellBorderStyle couleur, CellBorderStyle couleurFond) {
      super(police, couleur, couleurFond);
      this.agenda = agenda;
   }

   // Picks the parent style from the day currently being drawn.
   public ElementStyle getStyle() {
      ElementStyle style;
      PackedDate date;
      // A Friday yields styleSamedi and a Saturday yields styleDimanche. Any other day, or no
      // selected date at all, falls back to styleDefaut.
      if((date = this.agenda.view.getSelectedDate()) != null) {
         if(date.isFriday()) {
            style = this.agenda.styleSamedi;
         } else if(date.isSaturday()) {
            style = this.agenda.styleDimanche;
         } else {
            style = this.agenda.styleDefaut;
         }
      } else {
         style = this.agenda.styleDefaut;
      }

      return style;
   }
}
