package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.style.ElementStyle;

/**
 * The calendar control: the style of the whole calendar, which the styles of its days inherit from.
 */
class WDCalendrier
{
	ElementStyle styleCalendrier;
}
