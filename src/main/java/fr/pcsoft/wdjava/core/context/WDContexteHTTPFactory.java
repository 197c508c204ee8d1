/*
 * Supplies a new WDContexteHTTP each time get is called.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteHTTPFactory implements ContextProvider<WDContexteHTTP> {
	@Override
	public  WDContexteHTTP get() {
		return new WDContexteHTTP();
	}
}
