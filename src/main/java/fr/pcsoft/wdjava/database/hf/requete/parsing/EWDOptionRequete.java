package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Options qu'un élément de la description d'une requête peut porter.
 */
public enum EWDOptionRequete
{
	INDEX_RUB,
	LIKE_CASE_SENSITIVE,
	LIKE_COMMENCE_PAR,
	LIKE_CONTIENT,
	LIKE_FINI_PAR,
	MATCH_AGAINST_ALL,
	NOT_BETWEEN,
	NOT_IN,
	NOT_LIKE,
	NOT_NULL,
	OPERATEUR_SOUS_REQUETE,
	SELECT,
	TRI,
	TYPE_CAST,
	TYPE_SOUS_REQUETE
}
