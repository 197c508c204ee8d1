/*
 * Starts the app by handing the runtime its project class, Projet.
 */
package com.example.demo;

import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * The example's launcher activity.
 */
public class Lanceur extends WDAbstractLanceur
{
	@Override
	public Class<? extends WDProjet> getClasseProjet()
	{
		return Projet.class;
	}
}
