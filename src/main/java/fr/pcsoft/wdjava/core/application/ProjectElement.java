package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.database.hyperfile.HFContext;

/**
 * Élément d'un projet (le projet lui-même, une collection de procédures, une fenêtre...).
 */
public interface ProjectElement
{
	WDProjet getProjet();

	String getName();

	IWDEnsembleElement getEnsemble();

	HFContext getHFContext();
}
