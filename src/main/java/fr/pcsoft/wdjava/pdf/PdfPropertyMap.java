/*
 * Builds a table from EWDPropriete ordinals to case numbers 1 through 10 for PDF document
 * properties, read when choosing which property is handled. Entries left at 0 mark properties with
 * no case here.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance entre les valeurs de l'énumération {@link EWDPropriete} et les cas
 * traités lors du choix d'une propriété d'un document PDF.
 */
class PdfPropertyMap
{
	/**
	 * Sized from values().length so any enum ordinal is a valid index, e.g. PROP_TITRE's ordinal
	 * holds 2.
	 */
	static final int [] propertyIndexes = new int[EWDPropriete.values().length];
	static
	{
		// Each assignment has its own try so that a constant missing from the enum at run time
		// throws NoSuchFieldError, leaving only that entry at 0 while the others still fill in.
		try
		{
			propertyIndexes[EWDPropriete.PROP_VERSIONPDF.ordinal()]=1;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_TITRE.ordinal()]=2;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_AUTEUR.ordinal()]=3;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_MOTCLE.ordinal()]=4;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_GENERATEUR.ordinal()]=5;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_DATECREATION.ordinal()]=6;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_DATEMODIFICATION.ordinal()]=7;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_VALEUR.ordinal()]=8;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_PAGE.ordinal()]=9;
		}
		catch (NoSuchFieldError ignore)
		{
		}
		try
		{
			propertyIndexes[EWDPropriete.PROP_PIECEJOINTE.ordinal()]=10;
		}
		catch (NoSuchFieldError ignore)
		{
		}
	}
}
