package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Champ à lignes (table, zone répétée) sur lequel travaillent les fonctions Table* : une méthode par fonction.
 * Les indices de ligne sont ceux du WLangage (à partir de 1).
 */
public interface TableCellHost
{
	WDBooleen _tableAjoute(String valeurs);

	WDEntier4 _tableAjouteLigne(Object[] colonnes);

	WDBooleen _tableInsere(String valeurs, int indice);

	void _tableInsereLigne(int indice, Object[] colonnes);

	void _tableModifie(String valeurs, int indice);

	void _tableModifieLigne(int indice, Object[] valeurs);

	void _tableSupprime(int indice, boolean parProgrammation);

	void _tableSupprimeTout();

	WDEntier4 _tableDeplaceLigne(int indice, WDObjet destination, int option);

	WDEntier4 _tableOccurrence(int colonneOuGroupe);

	int _tablePosition();

	void _tablePosition(int indice);

	void _tableAffiche(int indice);

	void _tableAffiche(String option);

	int _tableSelect();

	int _tableSelect(int rang);

	WDEntier4 _tableSelectOccurrence();

	void _tableSelectPlus();

	void _tableSelectPlus(int[] indices);

	void _tableSelectMoins();

	void _tableSelectMoins(int[] indices);
}
