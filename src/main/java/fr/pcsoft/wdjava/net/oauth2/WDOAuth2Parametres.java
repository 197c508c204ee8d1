/*
 * A scripting variable built over one OAuth2Parameters object. The client id and the authorization
 * URL are read and written as strings, and every other property goes to the base class.
 */
package fr.pcsoft.wdjava.net.oauth2;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Parameters;

/**
 * Variable OAuth2Paramètres : les paramètres d'une demande d'autorisation.
 */
public class WDOAuth2Parametres extends VariableBase
{
	/**
	 * The same object is kept for the life of the variable, so the object returned by
	 * getParameters reflects later setProp calls.
	 */
	private final OAuth2Parameters parameters = new OAuth2Parameters();

	public final OAuth2Parameters getParameters()
	{
		return parameters;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_CLIENTID:
				return new WDChaine(parameters.getClientId());
			case PROP_URLAUTH:
				return new WDChaine(parameters.getAuthUrl());
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_CLIENTID:
				parameters.setClientId(valeur.getString());
				break;
			case PROP_URLAUTH:
				parameters.setAuthUrl(valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
				break;
		}
	}
}
