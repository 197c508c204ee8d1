package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * class qui lié las propriétés "heures" à des index,
 * l'énumération {@link EWDPropriete} sert ici de "clef"
 */
class TimePropertyIndex
{
	static final int[]		ordinalIndex= // index de l'énum {@link EWDPropriete}

	new int[EWDPropriete.values().length];

	static
	{
		try
		{
			ordinalIndex[EWDPropriete.PROP_HEURE.ordinal()]=1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinalIndex[EWDPropriete.PROP_MINUTE.ordinal()]=2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinalIndex[EWDPropriete.PROP_SECONDE.ordinal()]=3;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinalIndex[EWDPropriete.PROP_MILLISECONDE.ordinal()]=4;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
