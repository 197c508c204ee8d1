package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type emailSessionPOP3 : les paramètres d'une session de lecture et les e-mails lus, tenus par le
 * moteur natif (qui ouvre la session et lit les messages).
 */
public class WDEmailSessionPOP3 extends WDJNIIdentifiable
{
	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_EMAILPARINDICE ? 7 : EmailSessionPropertyIndex.propertyOrdinals[propriete.ordinal()];
	}

	@Override
	protected WDObjet getArrayProperty(EWDPropriete propriete)
	{
		if (propriete == EWDPropriete.PROP_EMAIL)
			return new Pop3EmailType(this);
		return propriete == EWDPropriete.PROP_EMAILPARINDICE ? new Pop3EmailIndexProperty(this) : null;
	}
}
