package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.TableRowItem;

/**
 * Modèle des lignes d'un champ à lignes : les indices sont ceux du modèle (à partir de 0).
 */
public interface ItemDataModel
{
	int getItemCount();

	int getCount();

	/** Décalage des positions du modèle par rapport à celles du champ. */
	int getOffset();

	TableRowItem getItem(int index);

	int indexOfItem(TableRowItem item);

	void addItem(TableRowItem item, boolean changed);

	void insertItem(TableRowItem item, int index, boolean changed);

	void setItem(TableRowItem item, int index, boolean changed);

	void removeItem(int index, boolean changed);

	void removeAllItems();

	void moveItem(int from, int to);

	void swapItems(int from, int to);

	/**
	 * Indice de la première ligne à partir de <code>fromIndex</code> dont un des attributs donnés répond à la
	 * recherche (0 : commence par, 2 : contient, autre : égal), -1 sans résultat.
	 */
	int findItem(int[] attributes, String query, int searchMode, int fromIndex);

	/**
	 * Trie les lignes sur les colonnes données (indices à partir de 1, négatif pour un ordre décroissant, +4096 pour
	 * un tri numérique).
	 */
	boolean sortItems(int[] columns);

	void notifyDataChanged();

	void notifyItemRangeChanged(int fromIndex, int toIndex);

	void release();
}
