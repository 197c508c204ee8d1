package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type emailEntête : un en-tête d'un e-mail (nom et valeur), tenu par le moteur natif.
 */
public class WDEmailEntete extends WDJNIIdentifiable
{
	static
	{
		registerAllocator(WDEmailEntete.class, new EnteteAllocator());
	}

	public WDEmailEntete()
	{
		super();
	}

	public WDEmailEntete(long handle)
	{
		super(handle);
	}

	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
				return 1;
			case PROP_VALEUR:
				return 2;
			default:
				return 0;
		}
	}
}
