package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.database.DataSourceBase;

@ClassAnnotation(api = WDAPIHF.class)
public class HFRecord extends DataSourceBase
		implements RecordSource, HFCountable, HFCloseable
{
	private static final String[] messages;

	protected int position = 0;

	protected boolean endOfData = false;

	protected boolean actif = true;

	protected Filtre currentIndex = null;

	protected boolean partialFetch;

	public boolean writeRecord( HFColumn column, WDObjet value, boolean valueIsArray, boolean valueIsIndex, long flags )
	{
	    // The test is inverted: multipleRecords is true when bit 0x1000 is clear.
	    boolean multipleRecords =  ( flags & 0x1000 ) != 0x1000;
	    boolean loadSubset =  ( flags & 0x200000 ) == 0x200000;
	    WDObjet value2 = value;
                        
	    // Pour une colonne de groupe, la valeur passée est d'abord convertie.
	    if( column != null && column.isGroup() )
	    {
		    value2 = convertirValeur( column, value );
	    }
		
		// Valeur vide : chargement sans valeur recherchée
		if( !multipleRecords && value2.opEgal( "" ) )
		{
			// Reached only when 0x1000 is set, so subtracting it clears that bit, after 0x200000
			// is removed if present. For example, 0x201000 becomes 0x0.
			return loadRecord( column, valueIsArray, valueIsIndex, ( loadSubset ? 
									                                flags - 0x200000 : flags ) - 0x1000 );
		}
		
		// A null column is rejected only after the empty-value path, which can still load with a
		// null column.
		if( column == null )
		{
		    // Colonne inconnue
			return false;
		}
		
		if( isEtatOuvert() )
		{
			// The cast keeps only the low 32 bits of flags.
			return setValue( column, value2, valueIsArray, valueIsIndex, (int)flags );
		}
		
		Object valueOfColumnBeingSet = column.toInternalValue( value2 );

		RowNavigator existingNavigator;
		boolean recordReadWrite	= ( flags & 0x2000 ) ==  0x2000;
		boolean recordReadOnly	= ( flags & 0x4000 ) ==  0x4000;

		// With 0x2000, a matching navigator is reused. If it does not match, a new one is built
		// and replaces it on the column. Without 0x2000, the old one is released at the current
		// position and detached first.
		if( ( existingNavigator = column.getNavigator() ) != null )
		{
			if( recordReadWrite )
			{
				// Réutilisation du parcours existant s'il porte sur la même valeur
	            if( existingNavigator.getSearchValue().equalsIgnoreCase( valueOfColumnBeingSet.toString() ) 
	                && existingNavigator.isActive() &&  existingNavigator.isMultiple() == multipleRecords 
	                && ( valueIsArray == existingNavigator.isArrayMode() || existingNavigator.isBidirectional() ) )
	            {

	                Object[] arrayOfValues = null;
	                // The bidirectional case is the only way to get here with a different array
	                // mode, and it reads in reverse.
	                if( valueIsArray == existingNavigator.isArrayMode() )
	                  arrayOfValues = existingNavigator.getRecord( this );
	                else
	                  arrayOfValues = existingNavigator.getReverseRecord( this );

	                if( arrayOfValues != null )
	                {
	                  setValues( arrayOfValues, valueIsIndex );
	                  return true;
	                }

	                // A matching navigator that yields no record ends the call without starting a
	                // new search.
	                return false;
	            }
			}
			else
			{
				existingNavigator.release( this.position );
				column.setNavigator( null );
			}
		}

		WDHF_Connexion connexion = getConnexion( "", true, true );
		if( connexion == null )
		  return false;

		String identifier   = connexion.getServices().getFileName( this );
		String fileSession  = getNomChemin( column, valueIsArray );

		StringBuffer searchExpression = new StringBuffer( messages[ 46 ] );

		if( column.isGroup() )
		{
		    // Groupe d'occurrence(s)
			WDAppelContexte.getContexte().checkContext();
			String stringOfOccurrenceArrayValue = valueOfColumnBeingSet.toString();
			
			// A leading char 0x2 selects the whole-group formatting through formatValues instead
			// of per-column conditions.
			boolean initAllOccurreasValue = stringOfOccurrenceArrayValue.startsWith( String.valueOf( (char)0x2 ) );

			if( initAllOccurreasValue )
			{
			    if( multipleRecords )
                {
    				searchExpression.append( "(" ); 
    				searchExpression.append( formatValues( stringOfOccurrenceArrayValue, 1, valueIsArray, true, null ) );
    				searchExpression.append( ")" ); 
                }
                else
                {
                    searchExpression.append( "(" ); 
                    searchExpression.append( formatValues( stringOfOccurrenceArrayValue, 2, valueIsArray, true, null ) );
                    searchExpression.append( ")" ); 
                }
			}
			else
			{
				// Colonne du groupe d'occurrences
				HFColumn copyFirstColumn = (HFColumn)findColumn( column.getGroupName() ); 
				// Multiple mode uses condition mode 1 and single mode uses mode 2. Either way it
				// is joined by messages[72] to a mode-4 condition.
				if( multipleRecords )
                {
    				searchExpression.append( formatCondition( copyFirstColumn, valueOfColumnBeingSet, 1, valueIsArray, true, false ) );
    				searchExpression.append( messages[ 72 ] );
    				searchExpression.append( formatCondition( copyFirstColumn, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
                }
                else
                {
                    searchExpression.append( formatCondition( copyFirstColumn, valueOfColumnBeingSet, 2, valueIsArray, true, false ) );
                    searchExpression.append( messages[ 72 ] );
                    searchExpression.append( formatCondition( copyFirstColumn, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
                }
			}
		}
		else
		{
		    if( multipleRecords )
		    {
    			searchExpression.append( formatCondition( column, valueOfColumnBeingSet, 1, valueIsArray, true, false ) );
    			searchExpression.append( messages[ 72 ] );
    			searchExpression.append( formatCondition( column, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
		    }    
		    else
		    {
		        searchExpression.append( formatCondition( column, valueOfColumnBeingSet, 2, valueIsArray, true, false ) );
                searchExpression.append( messages[ 72 ] );
                searchExpression.append( formatCondition( column, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
		    }
		}
		searchExpression.append( ")" );

		if( isFiltreActif() && ( column.getName().equals( currentIndex.getColumnName() ) || recordReadOnly ) )
        {
		    // The filter is on the same column
            column.setFiltered( true );
            searchExpression.append( messages[ 8 ] );
            searchExpression.append( currentIndex.getExpression() );
        }
        else if( currentIndex != null && !column.getName().equals( currentIndex.getColumnName() ) )
		{
		    // The searched column is different from the current index
            column.setFiltered( false ); 
        }

		Object[] extendedColumnValues = getDependentItems( column );
		String stringValueOfDescColumns = extendedColumnValues != null ? joinDescriptions( extendedColumnValues, valueIsArray ) : "";
		
		// Création d'un RowNavigator
		RowNavigator navigator = new RowNavigator( column, position, valueOfColumnBeingSet.toString(), multipleRecords, loadSubset );
		int rowCount  = navigator.getRowCount();
		// Without partialFetch, -1 is passed instead of the navigator's row count.
		int rowCount2 = !partialFetch ? -1 : rowCount;

		// The navigator is attached before connecting, so it stays on the column even if connecter
		// fails.
		column.setNavigator( navigator );
		navigator.setArrayMode( valueIsArray );

		String projectedExpression = connexion.getServices().buildSearchQuery( identifier, fileSession, searchExpression.toString(), stringValueOfDescColumns, rowCount2 );

		if( !connecter( projectedExpression,  connexion, true ) )
		  return false;

		// Re-read after connecting; the comparison below uses this value.
		rowCount = navigator.getRowCount();

		int rowsRead = connexion.getServices().fetchRows( this, navigator );

		// When rowCount is 0, a read of 0 rows still enters this branch.
		if( rowsRead >= rowCount || rowsRead > 0 )
		{
		    navigator.setFetchAll( !partialFetch );

	        Object[] outputArray = null;
            if( ( outputArray = navigator.getRecord( this ) ) == null )
              return false;

            setValues( outputArray, valueIsIndex );
            // On success the result is endOfData, not true.
            return endOfData;
		}
		
		// After reporting the error, this still falls through and returns false.
		if( rowsRead == -1 )
		  handleError( connexion, "" );
		
        this.endOfData = false;
        this.actif     = true;

        // No record found
        return false; 		    
    }

}
