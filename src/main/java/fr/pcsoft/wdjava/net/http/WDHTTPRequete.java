package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type httpRequête, tenue par le moteur natif qui envoie la requête ; ses en-têtes se lisent et se
 * donnent par leur nom.
 */
public class WDHTTPRequete extends WDJNIIdentifiable
{
	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_ENTETE:
				return 1;
			case PROP_ADRESSE:
				return 2;
			case PROP_CONTENU:
				return 3;
			default:
				return 0;
		}
	}

	@Override
	protected WDObjet getArrayProperty(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_ENTETE ? new RequestHeaderProperty(this) : null;
	}
}
