/*
 * Supplies a new WDContexte each time get is called.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteFactory implements ContextProvider<WDContexte> {
	@Override
	public WDContexte get() {
		return new WDContexte();
	}
}
