package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type emailSessionSMTP : les paramètres d'une session d'envoi ; le moteur natif ouvre la session et
 * envoie les e-mails.
 */
public class WDEmailSessionSMTP extends WDJNIIdentifiable
{
	static
	{
		registerAllocator(WDEmailSessionSMTP.class, new SessionSmtpAllocator());
	}

	public WDEmailSessionSMTP()
	{
		super();
	}

	public WDEmailSessionSMTP(long handle)
	{
		super(handle);
	}

	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		return EmailSessionPropertyIndex.propertyOrdinals[propriete.ordinal()];
	}
}
