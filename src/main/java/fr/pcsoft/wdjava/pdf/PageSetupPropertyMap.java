package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance entre les valeurs de l'énumération {@link EWDPropriete} et les cas
 * traités lors du choix d'une propriété (largeur, hauteur, orientation, élément texte).
 */
class PageSetupPropertyMap
{
	static final int [] propertyIndexes = new int[EWDPropriete.values().length];

	static
	{
		try
		{
			propertyIndexes[EWDPropriete.PROP_LARGEUR.ordinal()]=1;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_HAUTEUR.ordinal()]=2;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_ORIENTATION.ordinal()]=3;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_ELEMENTTEXTE.ordinal()]=4;
		}
		catch (NoSuchFieldError ignore)
		{
		}
	}
}
