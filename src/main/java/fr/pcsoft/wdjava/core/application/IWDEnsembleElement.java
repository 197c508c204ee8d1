/*
 * Contract for an element that holds an HFContext and is notified when one is created.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.hyperfile.HFContext;

public interface IWDEnsembleElement {

	HFContext getHFContext();

	void onCreateHFContext(HFContext hfContext);

}
