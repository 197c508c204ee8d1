/*
 * Static shortcuts to the current ContextManager: one fetches the WDContexte, and the others fetch
 * or find a context by class.
 */
package fr.pcsoft.wdjava.core.context;

public class WDAppelContexte {
	public static final WDContexte getContexte() {
		return ContextManager.getCurrent().getContext(WDContexte.class);
	}
	
	public static final <T extends WDContexteBase> T getContexte(Class<T> context) {
		return ContextManager.getCurrent().findContext(context);
	}
	
	public static final <T extends WDContexteBase> T a(Class<T> context) {
		return ContextManager.getCurrent().getContext(context);
	}
}
