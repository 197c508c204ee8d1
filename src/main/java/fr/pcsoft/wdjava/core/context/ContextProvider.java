package fr.pcsoft.wdjava.core.context;

/**
 * Interface fournissant un contexte à la demande.<br>
 * <br>
 * 
 */
public interface ContextProvider<T extends WDContexteBase> {
	/**
	 * Fournie un contexte.<br>
	 * 
	 * @return le contexte fourni.
	 */
	T get();
}
