package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type emailSessionIMAP : les paramètres d'une session IMAP et ses e-mails, tenus par le moteur natif.
 */
public class WDEmailSessionIMAP extends WDJNIIdentifiable
{
	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		return EmailSessionPropertyIndex.propertyOrdinals[propriete.ordinal()];
	}

	@Override
	protected WDObjet getArrayProperty(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_EMAIL ? new ImapEmailType(this) : null;
	}
}
