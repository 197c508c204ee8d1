package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Type d'un élément HF : connexion, fichier, requête ou rubrique.
 */
public enum TypeElementHF
{
	CONNEXION,
	FICHIER,
	REQUETE,
	RUBRIQUE
}
