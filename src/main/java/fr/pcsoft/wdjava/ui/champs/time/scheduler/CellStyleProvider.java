/*
 * Picks a cell's style from the date currently selected in the agenda's view, on every getStyle
 * call, while InheritedStyle receives the font and the two border styles.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.InheritedStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class CellStyleProvider extends InheritedStyle {

	final WDChampPlanningEtAgenda agenda;

	@Override
	public ElementStyle getStyle() {

		PackedDate date = agenda.view.getSelectedDate();

		// A null selection, or a date matching none of the three checks, yields styleDefaut; the
		// first check that matches wins.
		if (date != null) {
			if (date.isSpecialDay()) {
				return agenda.styleJourFerie;
			} else if (date.isFriday()) {
				return agenda.styleSamedi;
			}else if (date.isSaturday()) {				
				return agenda.styleDimanche;
			}
		}

		return agenda.styleDefaut;
	}

	CellStyleProvider(WDChampPlanningEtAgenda agenda,SystemFont fd,CellBorderStyle bs,CellBorderStyle bsc) {
		super(fd, bs,bsc);
		this.agenda = agenda;
	}


}
