package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type httpRéponse : la réponse que le moteur natif a reçue ; ses en-têtes se lisent par leur nom.
 */
public class WDHTTPReponse extends WDJNIIdentifiable
{
	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_ENTETE ? 1 : 0;
	}

	@Override
	protected WDObjet getArrayProperty(EWDPropriete propriete)
	{
		return new ResponseHeaderProperty(this);
	}
}
