/*
 * Allocator for WDAdresse: it creates a fresh instance on each call, reports itself as not
 * dynamic, returns WDAdresse as its class, and uses type code 111.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class WDAdresseAllocateur implements IWDAllocateur {

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#creerInstance()
	 */
	@Override
	public WDObjet creerInstance() {
		return new WDAdresse();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#isDynamique()
	 */
	@Override
	public boolean isDynamique() {
		return false;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getClasseWD()
	 */
	@Override
	public Class getClasseWD() {
		return WDAdresse.class;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getTypeWL()
	 */
	@Override
	public int getTypeWL() {
		return 111;
	}

}
