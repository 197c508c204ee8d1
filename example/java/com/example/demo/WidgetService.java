package com.example.demo;

import fr.pcsoft.wdjava.widget.WDServiceWidget;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

/**
 * The example's widget service: it runs the code of the widget window.
 */
public class WidgetService extends WDServiceWidget
{
	@Override
	protected WDFenetreWidget getFenetre()
	{
		return WidgetAccueil.get();
	}
}
