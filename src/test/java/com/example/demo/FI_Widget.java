package com.example.demo;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * An internal window of the example app used as a dashboard widget: it shows the text it is loaded with.
 */
public class FI_Widget extends WDFenetreInterne
{
	public final WDLibelle LIB_Texte = new WDLibelle("LIB_Texte", "")
	{
		// its click code moves its widget to line 3, column 1
		@Override
		protected WDObjet executerTraitement(int num)
		{
			WDAPITdb.tdbDeplaceWidget(3, 1, 0);
			return null;
		}
	};

	public FI_Widget()
	{
		super("FI_Widget");
	}

	@Override
	protected void initialiserChamps()
	{
		ajouterChamp(LIB_Texte);
	}

	@Override
	protected void init()
	{
		LIB_Texte.setValeur(getParametres().length > 0 ? getParametres()[0] : new WDChaine("-"));
	}
}
