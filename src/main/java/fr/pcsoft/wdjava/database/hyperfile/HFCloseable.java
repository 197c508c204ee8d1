package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Élément du contexte HF qui se ferme (fichier de données, requête).
 */
public interface HFCloseable
{
	/**
	 * Attache l'élément à la connexion, selon qu'elle est ouverte ou non.
	 */
	void attacher(WDHF_Connexion connexion);
}
