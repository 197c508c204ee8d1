package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.DerivedStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class AgendaPlainStyle extends DerivedStyle {

   final WDChampPlanningEtAgenda agenda;

   AgendaPlainStyle(WDChampPlanningEtAgenda agenda, SystemFont police, CellBorderStyle couleur, CellBorderStyle couleurFond) {
      this.agenda = agenda;
      super(police, couleur, couleurFond);
   }

   public ElementStyle getParentStyle() {
      return this.agenda.styleDefaut;
   }
}
