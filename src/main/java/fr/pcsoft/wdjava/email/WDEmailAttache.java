package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type emailAttache : une pièce jointe d'un e-mail (nom, identifiant, type et description du contenu,
 * contenu), tenue par le moteur natif.
 */
public class WDEmailAttache extends WDJNIIdentifiable
{
	static
	{
		registerAllocator(WDEmailAttache.class, new AttacheAllocator());
	}

	public WDEmailAttache()
	{
		super();
	}

	public WDEmailAttache(long handle)
	{
		super(handle);
	}

	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		return EmailAttachPropertyIndex.propertyOrdinals[propriete.ordinal()];
	}
}
