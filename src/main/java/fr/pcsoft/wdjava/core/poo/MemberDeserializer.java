/*
 * Reads one member per process call from the Deserialiseur into the member's reference, naming it
 * by the serialisation name when set and by the WL member name otherwise. A SerialisationException
 * is wrapped in UndeclaredThrowableException because process declares no checked exceptions.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ItemProcessor;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.objet.Deserialiseur;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.UndeclaredThrowableException;

class MemberDeserializer implements ItemProcessor<WDClasse.Membre>
{
	private final WDClasse owner;
	private final Deserialiseur deserialiseur;

	MemberDeserializer(WDClasse pClassOwner,Deserialiseur pDeserialiseur)
	{
		this.owner =pClassOwner;
		this.deserialiseur =pDeserialiseur;
	}

	@Override
	public void process(final WDClasse.Membre item)
	{
		try
		{
			final String strName =(!StringUtils.isEmpty(item.m_strNomSerialisation)?item.m_strNomSerialisation:item.m_strNomMembreWL);
			deserialiseur.readMember(strName,item.m_refMembre);
		}
		catch(SerialisationException e)
		{
			throw(new UndeclaredThrowableException(e));
		}
	}		
}
