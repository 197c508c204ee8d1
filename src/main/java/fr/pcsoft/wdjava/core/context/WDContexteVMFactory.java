/*
 * Supplies a new WDContexteVM each time get is called.
 */
package fr.pcsoft.wdjava.core.context;

final class WDContexteVMFactory implements ContextProvider<WDContexteVM> {
	@Override
	public  WDContexteVM get() {
		return new WDContexteVM();
	}
}
