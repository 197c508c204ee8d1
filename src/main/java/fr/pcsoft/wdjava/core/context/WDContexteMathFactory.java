/*
 * Supplies a new WDContexteMath each time get is called.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteMathFactory implements ContextProvider<WDContexteMath> {
	@Override
	public WDContexteMath get() {
		return new WDContexteMath();
	}
}
