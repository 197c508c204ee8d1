/*
 * Writes one member per process call to the Serialiseur, skipping members whose m_bSerialisable
 * flag is false. The name used is the serialisation name when non-empty, otherwise the WL member
 * name; a SerialisationException is rethrown inside UndeclaredThrowableException because process
 * cannot declare it.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ItemProcessor;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.objet.Serialiseur;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.UndeclaredThrowableException;

class MemberSerializer implements ItemProcessor<WDClasse.Membre>
{
	private final WDClasse  owner;
	private final Serialiseur serialiseur;

	MemberSerializer(WDClasse pClassOwner,Serialiseur pSerialiseur)
	{
		this.owner =pClassOwner;
		this.serialiseur =pSerialiseur;
	}

	@Override
	public void process(final WDClasse.Membre item)
	{
		try
		{
			if(item.m_bSerialisable)
			{
				final String strName =(!StringUtils.isEmpty(item.m_strNomSerialisation)?item.m_strNomSerialisation:item.m_strNomMembreWL);
				serialiseur.writeMember(strName,item.m_refMembre);
			}
		}
		catch(SerialisationException e)
		{
			throw(new UndeclaredThrowableException(e));
		}
	}		
}
