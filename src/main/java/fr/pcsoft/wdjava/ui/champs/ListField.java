package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ qui affiche une liste d'éléments (liste, combo) : ses éléments et l'élément sélectionné.
 */
public interface ListField
{
	/**
	 * Ajoute un élément ; renvoie son indice (à partir de 0).
	 */
	int ajouterElement(String libelle, String identifiant);

	int getItemCount();

	/**
	 * Indice (à partir de 0) de l'élément sélectionné, -1 sans sélection.
	 */
	int getSelectedIndex();

	void positionnerSurIndice(int indice);
}
