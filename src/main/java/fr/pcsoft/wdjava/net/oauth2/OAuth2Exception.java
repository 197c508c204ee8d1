package fr.pcsoft.wdjava.net.oauth2;

/**
 * Échec de l'authentification OAuth 2 : réponse invalide, erreur renvoyée par le service ou refus du token.
 */
class OAuth2Exception extends Exception
{
	OAuth2Exception(String message)
	{
		super(message);
	}
}
