package com.example.demo;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * An internal window of the example app, for the ui tests: it shows the name of the CLIENT record it is loaded on.
 */
public class FI_Client extends WDFenetreInterne
{
	public final WDLibelle LIB_Nom = new WDLibelle("LIB_Nom", "");
	public final List<String> evenements = new ArrayList<String>();

	public FI_Client()
	{
		super("FI_Client");
	}

	@Override
	protected void initialiserChamps()
	{
		ajouterChamp(LIB_Nom);
	}

	@Override
	protected void init()
	{
		LIB_Nom.setValeur(new WDChaine(WDHF_Contexte.getActiveContext().findElement("client").getField("nom").getString()));
	}

	@Override
	protected WDObjet executerTraitement(int numero)
	{
		evenements.add("pcode " + numero);
		return super.executerTraitement(numero);
	}
}
