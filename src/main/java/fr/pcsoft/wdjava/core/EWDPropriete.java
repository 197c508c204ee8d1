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
	PROP_OCCURRENCE,
	PROP_VALEUR,
	PROP_SCHEMA,
	PROP_AUTORITE,
	PROP_HOTE,
	PROP_UTILISATEUR,
	PROP_MOTDEPASSEUTILISATEUR,
	PROP_PORT,
	PROP_CHEMIN,
	PROP_REQUETE,
	PROP_FRAGMENT;

	/**
	 * Nom WLanguage de la propriété (sans le préfixe de la constante).
	 */
	public String getNom()
	{
		return name().substring(5);
	}
}
