package fr.pcsoft.wdjava.core.access;

/**
 * Mode d'accès d'un champ à sa source : en accès direct, il lit les lignes de la source à mesure qu'il les affiche.
 */
public enum AccessMode
{
	DIRECT_ACCESS
}
