package com.example.demo;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * A second window of the example app, for the ui tests: it shows the value it is opened with and notes its events.
 */
public class FEN_Detail extends WDFenetre
{
	public final WDLibelle LIB_Valeur = new WDLibelle("LIB_Valeur", "");
	public final List<String> evenements = new ArrayList<String>();

	public FEN_Detail()
	{
		super("FEN_Detail");
	}

	@Override
	protected void initialiserChamps()
	{
		LIB_Valeur.setCouleurFond(0xFF0000);
		ajouterChamp(LIB_Valeur);
	}

	@Override
	protected void init()
	{
		evenements.add("init");
		LIB_Valeur.setValeur(getParametres()[0]);
	}

	@Override
	protected WDObjet executerTraitement(int numero)
	{
		evenements.add("pcode " + numero);
		return super.executerTraitement(numero);
	}
}
