/*
 * Supplies a new WDContexteChaine each time get is called.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteChaineFactory implements ContextProvider<WDContexteChaine> {
	@Override
	public WDContexteChaine get() {
		return new WDContexteChaine();
	}
}
