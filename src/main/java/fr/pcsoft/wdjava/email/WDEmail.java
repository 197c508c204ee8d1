package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type Email : le message est tenu par le moteur natif (qui l'envoie et le reçoit) ; ses destinataires,
 * pièces jointes et en-têtes sont des propriétés tableau.
 */
public class WDEmail extends WDJNIIdentifiable
{
	static
	{
		registerAllocator(WDEmail.class, new EmailAllocator());
	}

	public WDEmail()
	{
		super();
	}

	public WDEmail(long handle)
	{
		super(handle);
	}

	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_DESTINATAIRE:
				return 1;
			case PROP_CC:
				return 2;
			case PROP_CCI:
				return 3;
			case PROP_ATTACHE:
				return 4;
			case PROP_ENTETE:
				return 5;
			case PROP_MESSAGE:
				return 6;
			case PROP_EXPEDITEUR:
				return 7;
			default:
				return 0;
		}
	}

	@Override
	protected WDObjet getArrayProperty(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_DESTINATAIRE:
				return new ToRecipientsProperty(this);
			case PROP_CC:
				return new CcRecipientsProperty(this);
			case PROP_CCI:
				return new BccRecipientsProperty(this);
			case PROP_ATTACHE:
				return new AttacheProperty(this);
			case PROP_ENTETE:
				return new EnteteProperty(this);
			default:
				return null;
		}
	}
}
