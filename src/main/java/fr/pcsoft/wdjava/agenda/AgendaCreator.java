/*
 * Makes a new WDAgenda on each call to create.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class AgendaCreator implements ObjectCreator<WDAgenda>
{
	@Override
	public WDAgenda create()
	{
		return new WDAgenda();
	}
}
