/*
 * Maps EWDPropriete ordinals to codes 1–4 for content, name, creation date and modification date,
 * leaving every other slot 0. Each assignment catches NoSuchFieldError on its own, so a missing
 * constant leaves only its own slot at 0.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinals
{

	static final int[] ordinals=new int[EWDPropriete.values().length];

	static
	{
		try
		{
			ordinals[EWDPropriete.PROP_CONTENU.ordinal()]=1;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NOM.ordinal()]=2;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_DATECREATION.ordinal()]=3;
		}
		catch( NoSuchFieldError e )
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_DATEMODIFICATION.ordinal()]=4;
		}
		catch( NoSuchFieldError e )
		{
		}
	}

}
