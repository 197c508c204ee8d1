package fr.pcsoft.wdjava.database.hf.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Table de résultats d'un code SQL : les colonnes (nom, type, taille) et les lignes (valeurs texte, null pour NULL).
 */
public final class SQLResult
{
	final List<String> noms = new ArrayList<String>();
	final List<String> types = new ArrayList<String>();
	final List<Integer> tailles = new ArrayList<Integer>();
	final List<String[]> lignes = new ArrayList<String[]>();

	public void addColumn(String nom, String type, int taille)
	{
		noms.add(nom);
		types.add(type);
		tailles.add(taille);
	}

	public void addRow(String[] valeurs)
	{
		lignes.add(valeurs);
	}

	public int getColumnCount()
	{
		return noms.size();
	}

	public int getRowCount()
	{
		return lignes.size();
	}
}
