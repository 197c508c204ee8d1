/*
 * Declares the contract shared by reports: printing with arguments and start and stop callbacks,
 * running an element's processing by id, setting query parameters and releasing resources. These
 * sit on top of the container, thread-registry and project-element interfaces it extends.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.IContainer;
import fr.pcsoft.wdjava.core.IWDElement;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.Procedurable;
import fr.pcsoft.wdjava.thread.ThreadRegistry;
import fr.pcsoft.wdjava.ui.champs.IFieldContainer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface commune des états.
 */
public interface IWDEtat extends ThreadRegistry, IFieldContainer, IWDElement, Procedurable, IContainer, ProjectElement, IEtatComponent
{
	final int STATE_CODE_6 = 6;
	final int STATE_CODE_5 = 5;
	
	final int STATE_CODE_0 = 0;
	final int STATE_CODE_1 = 1;
	
	WDObjet print(WDObjet... params);
    void onStartPrinting();
	void onStopPrinting();
    /**
     * Runs processing traitementId of element elementId with the given arguments and context id;
     * isTraitementVide is asked about the same element and processing pair.
     */
    WDObjet executerTraitement(long elementId, int traitementId, WDObjet[] params, long contextId);
	boolean isTraitementVide(long elementId, int traitementId);
	boolean isPrinting();
	long getIdHFContext();
	void setQueryParam(WDObjet... params);
	/**
	 * Works like setQueryParam but also takes a connection number and a source name.
	 */
	void setQueryParamWithConnection(int connection, String source, WDObjet... params);
	void release();
	InputStream getExecWDE() throws IOException;
	void setNom( String nomEtat );
}
