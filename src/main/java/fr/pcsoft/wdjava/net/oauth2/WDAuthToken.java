package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Token;

/**
 * Variable AuthToken : le token rendu par une demande d'autorisation (vide si elle a échoué).
 */
public class WDAuthToken extends VariableBase
{
	private final OAuth2Token token;

	public WDAuthToken()
	{
		this(null);
	}

	public WDAuthToken(OAuth2Token token)
	{
		this.token = token;
	}
}
