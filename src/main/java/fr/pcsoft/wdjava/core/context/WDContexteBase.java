/*
 * Contract for per-context state objects that can be copied and released.
 */
package fr.pcsoft.wdjava.core.context;

public interface WDContexteBase {
	
	public WDContexteBase copy(boolean toAuthorized) ;
	
	public void release() ;
}
