package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.InheritedStyle;

/**
 * Style whose parent style is the field's default style.
 */
class PlanningAgendaStyle extends InheritedStyle {

	/**
	 * Planning Component.
	 */
	final WDChampPlanningEtAgenda agenda;

	/**
	 * @param owner
	 *            the scheduling field.
	 * @param fontDesc font descriptor
	 * @param cellBorder1  first border element
	 * @param cellBorder2  second border element
	 */
	PlanningAgendaStyle(WDChampPlanningEtAgenda owner, SystemFont fontDesc,CellBorderStyle cellBorder1, CellBorderStyle cellBorder2) {
		super(fontDesc, cellBorder1, cellBorder2);
		 this.agenda = owner;
	}

	@Override
	public ElementStyle getStyle() {
		return agenda.styleDefaut;
	}
}
