package fr.pcsoft.wdjava.core;

/**
 * Propriétés WLanguage des valeurs (voir {@link WDObjet#getProp(EWDPropriete)}).
 */
public enum EWDPropriete
{
	PROP_ACTIVE,
	PROP_CLIENTID,
	PROP_EMAIL,
	PROP_IDENTIFIANT,
	PROP_IDEXTERNE,
	PROP_LOGIN,
	PROP_MOTDEPASSE,
	PROP_NOM,
	PROP_PRENOM,
	PROP_SUPERVISEUR,
	PROP_TELEPHONE,
	PROP_TYPE,
	PROP_URLAUTH
}
