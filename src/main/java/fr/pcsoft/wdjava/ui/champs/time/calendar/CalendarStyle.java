/*
 * Wraps a calendar's border, font and two day drawing styles in a CadreStyle. Its element style is
 * not stored here: getStyle reads the owning calendar's styleCalendrier field on every call, so a
 * change to that field shows up without rebuilding this object.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class CalendarStyle extends CadreStyle {
   final
   
   WDCalendrier calendrier;

   CalendarStyle(WDCalendrier calendrier,Border cadre,SystemFont style,CellBorderStyle dessinJour,CellBorderStyle dessinJourFerie) {
      super(cadre, style, dessinJour, dessinJourFerie);
      this.calendrier = calendrier;
   }

   @Override
   public ElementStyle getStyle() {
      return calendrier.styleCalendrier;
   }
}
