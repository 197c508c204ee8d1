package fr.pcsoft.wdjava.core;

/**
 * Propriétés WLanguage des valeurs (voir {
	@link WDObjet#getProp(EWDPropriete)}).
 */
public enum EWDPropriete
{
	PROP_ACTIVE,
	PROP_ANNEE,
	PROP_CLIENTID,
	PROP_EMAIL,
	PROP_HEURE,
	PROP_IDENTIFIANT,
	PROP_IDEXTERNE,
	PROP_JOUR,
	PROP_LIBELLE,
	PROP_LOGIN,
	PROP_MILLISECONDE,
	PROP_MINUTE,
	PROP_MOIS,
	PROP_MOTDEPASSE,
	PROP_NOM,
	PROP_PRENOM,
	PROP_SECONDE,
	PROP_SUPERVISEUR,
	PROP_TELEPHONE,
	PROP_TYPE,
	PROP_URLAUTH,
	PROP_VALEURFORMATEE,
	PROP_TYPECODEBARRES,
	PROP_TYPECONTENU,
	PROP_VALEUR,
	PROP_VALEURINITIALE;

	/**
	 * Nom de la propriété (sans le préfixe PROP_).
	 */
	public String getNom()
	{
		return name().substring(5);
	}
}
