/*
 * ObjectCreator that returns a new WDAdresse on each create call.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDAdresseFactory implements ObjectCreator<WDAdresse> {

	@Override
	public WDAdresse create() {
		return new WDAdresse();
	}

}
