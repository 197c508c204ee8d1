package fr.pcsoft.wdjava.net.oauth2;

/**
 * Fin de l'authentification quand seul le code d'autorisation est demandé : elle porte ce code.
 */
class OAuth2CodeException extends OAuth2Exception
{
	private final String code;

	OAuth2CodeException(String code)
	{
		super(code);
		this.code = code;
	}

	final String getCode()
	{
		return code;
	}
}
