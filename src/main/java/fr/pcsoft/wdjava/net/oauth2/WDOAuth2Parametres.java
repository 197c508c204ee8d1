package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Parameters;

/**
 * Variable OAuth2Paramètres : les paramètres d'une demande d'autorisation.
 */
public class WDOAuth2Parametres extends VariableBase
{
	private final OAuth2Parameters parameters = new OAuth2Parameters();

	public final OAuth2Parameters getParameters()
	{
		return parameters;
	}
}
