package com.example.demo;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.widget.WDWidgetProvider;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * The example's widget provider: it hands the home screen's actions to WidgetService.
 */
public class WidgetProvider extends WDWidgetProvider
{
	@Override
	public Class<? extends WDProjet> getClasseProjet()
	{
		return Projet.class;
	}

	@Override
	protected WDFenetreWidget getFenetre()
	{
		return WidgetAccueil.get();
	}

	@Override
	protected Class getClasseServiceWidget()
	{
		return WidgetService.class;
	}
}
