/*
 * Creates a new, empty WDEnregistrement each time the ObjectCreator contract asks for one.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class RecordFactory implements ObjectCreator<WDEnregistrement>
{
	@Override
	public WDEnregistrement create()
	{
		return new WDEnregistrement();
	}
}
