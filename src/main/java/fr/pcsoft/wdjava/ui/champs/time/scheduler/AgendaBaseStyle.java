/*
 * Style object tied to a scheduler control. Its font and two cell-border colors go to
 * InheritedStyle, and getStyle returns the control's styleDefaut, read from the control on each
 * call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.InheritedStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class AgendaBaseStyle extends InheritedStyle {

   final WDChampPlanningEtAgenda agenda;

   AgendaBaseStyle(WDChampPlanningEtAgenda agenda, SystemFont police, CellBorderStyle couleur, CellBorderStyle couleurFond) {
      super(police, couleur, couleurFond);
      this.agenda = agenda;
   }

   public ElementStyle getStyle() {
      return this.agenda.styleDefaut;
   }
}
