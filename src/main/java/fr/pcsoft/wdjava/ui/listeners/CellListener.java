package fr.pcsoft.wdjava.ui.listeners;

/**
 * Écoute des changements de la valeur d'une ligne (cellule) d'un champ à lignes.
 */
public interface CellListener
{
	/**
	 * @param index indice de la ligne changée.
	 */
	void onCellChanged(int index);
}
