/*
 * Keeps a contacts API on the Android contacts provider (the legacy Contacts tables), with
 * WDStructContact as the static record that reads fill and writes take their data from.
 * moveCursor, loadContact, searchContacts and loadCurrentContact fill that record through
 * loadFromCursor, which calls the per-table loaders for phones, addresses, e-mails and
 * organization. createContact and updateContact write the record back by inserting a people row
 * and then re-inserting every child row from the record's fields. All state is static: the
 * browsing cursor listCursor with its hasSelection flag, the cached groupId, and the current
 * contact ID, which getCurrentId reads when an edit, update or delete is given no ID. On SDK 5 and
 * above, IDs pass through resolveRawId or resolveContactId before a contact URI is built.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Contacts;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.NamedException;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * Gestionnaire du carnet d'adresse. 
 */
public class ContactStore extends ContactBase
{
	/**
	 * Déplacement vers l'enregistrement suivant.
	 */
	public static final int MOVE_NEXT = 2;
	/**
	 * Déplacement vers le premier enregistrement.
	 */
	public static final int MOVE_FIRST = 1;
	/**
	 * Déplacement vers l'enregistrement précédent.
	 */
	public static final int MOVE_PREVIOUS = 3;
	/**
	 * Déplacement vers le dernier enregistrement.
	 */
	public static final int MOVE_LAST = 4;
	
	/**
	 * Built once at class load through toXorChars then decode, like every other string constant
	 * here, so each is an interned String shared by all calls.
	 */
	protected static final String dataUri = decode( toXorChars( "" ));
	private static final String sortOrder = decode( toXorChars( "" ));
	protected static final String peopleUri = decode( toXorChars( "" ));
	protected static final String idColumn = decode( toXorChars( "" ));
	
	/**
	 * Column names, selections and message keys, used only by index across the class; each index
	 * must keep the same meaning wherever it appears, e.g. strings[6] is both a projection entry
	 * and the column read back as the contact ID.
	 */
	private static final String[] strings = {
		decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" )), decode( toXorChars( "" ))
		,decode( toXorChars( "" )), decode( toXorChars( "" ))
	};
	
	/**
	 * Projections and ID column are final statics filled once in the static block below.
	 */
	private static final String[] peopleProjection;
	private static final String[] phoneProjection;
	private static final String[] methodProjection;
	private final static String[] emailProjection;
	private final static String[] organizationProjection;
	private static final String peopleIdColumn;
	
	/**
	 * Shared browsing cursor. queryCursor creates or refreshes it, moveCursor moves it,
	 * getCurrentId reads the row it points at, and closeCursor closes it and sets it back to null.
	 */
	private static Cursor listCursor = null;
	/**
	 * Checked and then cleared on each successful moveCursor; when set, a next or previous move
	 * re-queries and returns to the same position.
	 */
	private static boolean needsRequery = false;
	/**
	 * Cache for getGroupId: -1 means not yet looked up, 0 means looked up with no matching group,
	 * and a positive value is a group row ID.
	 */
	private static long groupId = -1;
	
	/**
	 * Records whether listCursor was built with an ID filter, so that a later unfiltered first or
	 * last move rebuilds it instead of re-querying the filtered result.
	 */
	private static boolean hasSelection = false;
	
	static
	{
		// Holds the ID, name and notes columns that loadFromCursor reads from listCursor; a column
		// missing here leaves that field empty when a contact is browsed.
		peopleProjection = new String[] {
				strings[6]
				,strings[30]
				,strings[24]
			};
		
		// Number and type columns, the two that loadPhones reads by name.
		phoneProjection = new String[] {
				strings[15]
				,strings[12]
			};
		
		// Data and type columns that loadAddresses reads; the same type column also supplies phone
		// types.
		methodProjection = new String[] {
				strings[10]
				,strings[12]
			};
		
		emailProjection = new String[] {
				strings[10] 
			};
		
		organizationProjection = new String[] {
			strings[18]
				,strings[19]
		};
		
		// Chooses which column the people selections filter IDs on, depending on the provider
		// version, so that every filter built with peopleIdColumn uses the matching column.
		peopleIdColumn =
		isModernProvider()
			? strings[6]
			: decode( toXorChars( "" ));
		
		// Registers an application listener when the class is first loaded, so that happens once
		// per process, before any contact call.
		ApplicationManager.getInstance().ajouterListener( new ContactAppListener() );
	}
	
	
	/**
	 * Permet de déplacer le curseur sur la liste des contacts.
	 *
	 * @param position Le sens du déplacement.
	 * </p>
	 * Constantes possibles :<br>
	 * - <i>ContactStore.MOVE_FIRST</i> : Déplacement vers le premier enregistrement.<br>
	 * - <i>ContactStore.MOVE_NEXT</i> : Déplacement vers l’enregistrement suivant.<br>
	 * - <i>ContactStore.MOVE_PREVIOUS</i> : Déplacement vers l’enregistrement précédent.<br>
	 * - <i>ContactStore.MOVE_LAST</i> : Déplacement vers le dernier enregistrement.
	 * 
	 * @param filter Tableau des identifiants des contacts à parcourir, ou null pour tous les contacts.
	 * 
	 * @param preloadFlags Champs concernés par la lecture du contact.<br>
	 * 0 : le contact est lu en totalité. Sinon combinaison de :
	 * <br>- 1 : nom et notes.
	 * <br>- 2 : numéros de téléphone.
	 * <br>- 4 : adresses E-mail.
	 * <br>- 8 : adresses.
	 * <br>- 16 : société et service.
	 * 
	 * @throws ContactException Lève une exception si le contact ne peut être lu.
	 */
	public static final void moveCursor( int position, String[] filter, int preloadFlags )
		throws ContactException
	{
		try {
			// Every public entry point asks for permissions first and turns a refusal into a
			// ContactException before touching the provider.
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4] } );
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}
		
		// Clears the shared record before the move, so a failed move never leaves the previous
		// contact's fields behind.
		WDStructContact.reset();

		// S'agit-il d'un déplacement sur le premier ou le dernier
		boolean loadingFirst = position == MOVE_LAST || position == MOVE_FIRST;

		// Récupération du curseur, rechargé pour un déplacement sur le premier ou le dernier
		Cursor cursor = queryCursor( loadingFirst, filter );
		// ret stays false for an unknown position code, and the move then ends with an exception
		// thrown after the debug failure.
		boolean ret = false;

		if( cursor != null )
		{
			switch( position )
			{
				case MOVE_FIRST:
					ret = cursor.moveToFirst();
					break;
				case MOVE_LAST:
					ret = cursor.moveToLast();
					break;
				case MOVE_NEXT:
					ret = cursor.moveToNext();
					break;
				case MOVE_PREVIOUS:
					ret = cursor.moveToPrevious();
					break;
				default:
					DebugChecks.fail( strings[3] );
					break;
			}
			
			// The re-query runs only after a successful next or previous move. First and last
			// moves already got a fresh cursor from queryCursor(true, ...). The saved position is
			// restored with moveToPosition, and ret becomes false if the list got shorter than
			// that position.
			try {
				// Rechargement du curseur si demandé
				if( needsRequery
					&& ret // On a bien trouvé un tuple suivant...
					&& !loadingFirst ) // Mais ce n'est pas le premier
				{
					// Considération des nouveautés sur la table des contacts
					int currentPosition = cursor.getPosition();

					cursor.requery();
					ret = cursor.moveToPosition( currentPosition );
				}
			} finally {
				needsRequery = false;
			}

			// EnDehors marks that no row was reached: true after stepping past either end or on an
			// empty list.
			WDStructContact.EnDehors.setValeur( !ret );

			if( ret ) {
				try {
					loadFromCursor( cursor, preloadFlags );
				} catch( SQLiteException e ) {
					throw new ContactException( MessageFormatter.format( strings[2], new String[0] ), e.getMessage() );
				}
			} else if( position == MOVE_FIRST || position == MOVE_LAST ) {
				// An empty list on a first or last move gives a formatted message; stepping past
				// the end on next or previous gives an exception with an empty message.
				throw new ContactException( MessageFormatter.format( strings[0], new String[0] ) );
			} else {
				throw new ContactException( "" );
			}
		} else {
			// A null cursor means the people query itself returned nothing usable, which is
			// reported separately from an empty list.
			throw new ContactException( MessageFormatter.format( strings[1], new String[0] ) );
		}
	}
	
	/**
	 * Ouvre le carnet d’adresses et permet d'éditer le contact de l'identifiant spécifié.
	 * @param ID Identifiant du contact à éditer.
	 * @throws ContactException Lève une exception si le contact ne peut être ouvert.
	 */
	public static final void editContact( long ID )
		throws ContactException
	{
		// An ID of zero or less means the contact currently selected through the struct or the
		// browsing list.
		if( ID <= 0 )
		{
			ID = getCurrentId();	
		}
		
		// On the newer provider the contact ID is turned into the raw ID found in the data table.
		// On the older one the code only checks that the people row exists: an ID with no row
		// throws, while a null cursor skips the check.
		if( isModernProvider() ) {
			ID = resolveRawId( ID ); // Résolution de l'identifiant
		} else {
			// Vérification de l'existence du record
			Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( Contacts.People.CONTENT_URI , new String[]{ strings[6] }
			      , peopleIdColumn+ strings[8] , new String[] { String.valueOf( ID ) }, null  );
			  
			if( cursor != null ) {
				try {
					if( !cursor.moveToFirst() ) {
						throw new ContactException( MessageFormatter.format( strings[5], String.valueOf( ID ) ) );
					}
				} finally {
					cursor.close();
				}
			}
			
		}
		
		// Création de l'intent.
		Uri uri = isModernProvider()
				? Uri.parse( peopleUri )
				: Contacts.People.CONTENT_URI;
		// Appends the ID to the base URI, e.g. ID 42 gives the base URI followed by /42.
		Uri contactUri = ContentUris.withAppendedId( uri, ID );
        
        // The edit runs in the contacts activity and control comes back without waiting, so the
        // record is not refreshed here after the user edits.
        ContactIntentLauncher contactIntent = new ContactIntentLauncher( ActiviteUtils.getCurrentActivity(), ContactAction.EDIT, contactUri );

        // On laisse la main à l'utilisateur, il editera un contact et reviendra ensuite à l'interface
        // de façon asynchrone
        try {
        	contactIntent.launch();
        } catch( Exception e ) {
        	// Launch errors that are already ContactException pass through unchanged; any other
        	// exception is wrapped with the strings[7] message.
        	if( e instanceof ContactException ) {
        		throw (ContactException) e;
        	}
        	
        	throw new ContactException( MessageFormatter.format( strings[7], new String[0] ), e.getMessage() );
        } 
	}
	
	/**
	 * Enregistre les modifications apportées au contact sélectionné dans le carnet d'adresses du périphérique.
	 * @throws ContactException Lève une exception si le contact ne peut être mis à jour.
	 */
	public static final void updateContact()
		throws ContactException
	{
		// Assurons nous que les permissions soient donnees
		try {
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4], strings[21] });
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}

		// Must run after a contact has been loaded or selected, because getCurrentId falls back to
		// the list cursor row when WDStructContact.ID is 0.
		long ID = getCurrentId();

		Cursor cursor = null; 
		Uri uri = null;
		try {
			ContentResolver cr = ApplicationManager.getInstance().getContentResolver();
			String displayName = getDisplayName();
			Uri person = ContentUris.withAppendedId( Contacts.People.CONTENT_URI, ID );

			// Reads the full existing people row so the columns the record does not hold can be
			// copied into the update.
			cursor = cr.query( person, null, null, null, null );
			// When no row exists for the ID the whole method does nothing and raises no error.
			if( cursor.moveToFirst() ) {
				// The display name goes into two columns, strings[25] and strings[30], so both
				// show the same name.
				ContentValues values = new ContentValues();
				values.put( strings[24], WDStructContact.Notes.getString() );
				values.put( strings[25], displayName );
				values.put( strings[30], displayName );
				
				// Reprise des valeurs existantes du contact
				int colIndex;
				// Each existing value is copied only when the column exists in the row, so the
				// update keeps it rather than dropping it.
				if( (colIndex = cursor.getColumnIndex( strings[42])) >= 0 ) {
					values.put( strings[42], cursor.getString( colIndex ) );
				}
				
				if( (colIndex = cursor.getColumnIndex( strings[40])) >= 0 ) {
					values.put( strings[40], cursor.getInt( colIndex ) );
				}
				
				if( (colIndex = cursor.getColumnIndex( strings[39] )) >= 0 ) {
					values.put( strings[39], cursor.getString( colIndex ) );
				}

				if( (colIndex = cursor.getColumnIndex( strings[41] )) >= 0 ) {
					values.put( strings[41], cursor.getString( colIndex ) );
				}

				if( (colIndex = cursor.getColumnIndex( strings[32] )) >= 0 ) {
					values.put( strings[32], cursor.getInt( colIndex ) );
				}

				if( (colIndex = cursor.getColumnIndex( strings[35] )) >= 0 ) {
					values.put( strings[35], cursor.getInt( colIndex ) );
				}

				if( (colIndex = cursor.getColumnIndex( strings[33] )) >= 0 ) {
					values.put( strings[33], cursor.getInt( colIndex ) );
				}

				// Child rows are replaced only when the people update changed at least one row.
				// Each table is cleared for this person and then refilled from the record, so a
				// field left empty in the struct removes that entry from the device.
				int result = cr.update( person, values, null, null );
				
				if( result > 0 )
				{
					uri = Contacts.Phones.CONTENT_URI;
					cr.delete( uri, strings[36], new String[] { String.valueOf( ID ) } );
					insertPhones( ID, cr );

					uri = Contacts.ContactMethods.CONTENT_URI;
					cr.delete( uri, strings[38], new String[] { String.valueOf( ID ) } );
					insertAddresses( ID, person, cr );

					uri = Contacts.ContactMethods.CONTENT_URI;
					cr.delete( uri, strings[34], new String[] { String.valueOf( ID ) } );
					insertEmails( ID, person, cr );

					uri = Contacts.Organizations.CONTENT_URI;
					cr.delete( uri, strings[37], new String[] { String.valueOf( ID ) } );
					insertOrganization( ID, cr );
				}
				
			} 
		} catch( Exception e ) {
			// Any failure, including one part-way through the delete and re-insert sequence,
			// becomes a ContactException with the strings[7] message; child rows already deleted
			// stay deleted.
			throw new ContactException( MessageFormatter.format( strings[7], new String[0] ), e.getMessage() );	
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}

	/**
	 * Affiche le contact dont l'identifiant est passé en paramètre.
	 * @param ID Identifiant du contact à afficher.
	 * @throws ContactException Lève une exception si le contact n’est pas ouvert.
	 */
	public static final void viewContact( long ID )
		throws ContactException
	{
		// Assurons nous que les permissions soient donnees
		try {
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4] });
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}
		
		// Same ID rules as editContact: zero or less selects the current contact, and the ID is
		// resolved or its row checked before the URI is built.
		if( ID <= 0 ) {
			ID = getCurrentId();	
		}

		if( isModernProvider() ) {
			ID = resolveRawId( ID ); // Résolution de l'identifiant
		} else {
			// Vérification de l'existence du record
			Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( Contacts.People.CONTENT_URI
					,new String[]{ strings[6] }
			      	, peopleIdColumn+ strings[8]
			      	, new String[] { String.valueOf( ID ) }
					, null  );
			  
			if( cursor != null ) {
				try {
					if( !cursor.moveToFirst() ) {
						throw new ContactException( MessageFormatter.format( strings[5], String.valueOf( ID ) ) );
					}
				} finally {
					cursor.close();
				}
			}
		}
		
		Uri uri = isModernProvider()
				? Uri.parse( peopleUri )
				: Contacts.People.CONTENT_URI;
		Uri contactUri = ContentUris.withAppendedId( uri, ID );

		// Shows the contact through viewUri instead of launching an edit intent.
		viewUri( contactUri );
	}
	
	/**
	 * Recherche un ou plusieurs contacts dans le carnet d’adresses à partir des critères spécifiés.
	 * @param filter Critères de recherche.<br>
	 * Pour chaque critère, le tableau contient successivement :
	 * <br>_ la valeur recherchée ;
	 * <br>_ le type du critère.
	 * 
	 * @param wholeString Indique si la recherche porte sur le contenu entier des propriétés.
	 * @throws ContactException Lève une exception si les informations ne peuvent être récupérées.
	 */
	public static final void searchContacts( WDObjet[] filter, boolean wholeString )
		throws ContactException
	{
		// Assurons nous que les permissions soient donnees
		try {
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4] });
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}


		// Criteria come as (value, type) pairs, so a filter of 5 elements gives 2 criteria and the
		// last element is ignored.
		int nbElt = filter.length/2;
		int critere;
		String[] content = null;

		// Each criterion narrows the last: once content holds IDs from a previous criterion, the
		// next query adds a condition built from those IDs, so the result holds contacts that
		// match every criterion applied so far.
		for( int i=0; i<nbElt; i++ )
		{
			String value = filter[ i*2 ].getString();
			if( wholeString ) {
				value = "" + value + "";
			}
			critere = filter[ i*2 + 1 ].getInt();

			Cursor cursor = null;
			ContentResolver contentQuerier = ApplicationManager.getInstance().getContentResolver();
			String query = "";
			String idColumn;
			
			// Type 2 searches the e-mail rows, type 3 the organization rows, types 1 and 4 the
			// people rows. Any other type runs no query and leaves content unchanged from the
			// previous criterion.
			switch( critere )
			{
				case 2: // E-mail
					idColumn = strings[11];
					if( content != null ) {
						query = strings[29] +idColumn+strings[13]
						+StringUtils.join( content, "" )+"";
					}
					cursor = contentQuerier.query( Contacts.ContactMethods.CONTENT_EMAIL_URI,
							new String[] { idColumn } ,
							strings[26]+query ,
							new String[] { value }, null );
					break;
				case 3: // Organisation
					idColumn = strings[11];
					if( content != null ) {
						query = strings[29] +idColumn+strings[13]
						+StringUtils.join( content, "" )+"";
					}
					cursor = contentQuerier.query( Contacts.Organizations.CONTENT_URI,
							new String[] { idColumn }
							, strings[27]+query
							, new String[] { value }, null  );
					break;
				// Types 1 and 4 run the same query on the people table, and the returned column is
				// strings[6] rather than idColumn.
				case 1:
				case 4:
					idColumn = peopleIdColumn;
					if( content != null ) {
						query = strings[29] +idColumn+strings[13]
						+StringUtils.join( content, "" )+"";
					}
					cursor = contentQuerier.query( Contacts.People.CONTENT_URI,
							new String[] { strings[6] }
							, strings[28]+query
							, new String[] { value }, null  );
					break;
				default:
					cursor = null;
					idColumn = "";
					break;
			}

			// content is replaced by the IDs this query returned, sized from getCount; a query
			// that finds nothing leaves an empty array, and later criteria then narrow against it.
			if( cursor != null ) {
				content = new String[ cursor.getCount() ];
				int idx = cursor.getColumnIndex( idColumn );

				try {
					int cnt = 0;
					while( cursor.moveToNext() ) {
						content[ cnt++ ] = cursor.getString( idx );
					}	
				} finally {
					cursor.close();
				}
			}
		}

		// Shows the result as the browsing list. If no criterion ran a query, content is still
		// null and the full contact list is opened instead.
		moveCursor( MOVE_FIRST, content, 0 );
	}

	/**
	 * Writes one phone row for each non-empty phone field of the record. The same ContentValues is
	 * reused, so the person ID is set once, and each insert overwrites only the number and type.
	 */
	private static final void insertPhones( long personId, ContentResolver contentResolver )
	{
		ContentValues values = new ContentValues( 3 );
		values.put( strings[11], personId );
		String number;

		// Type codes written here are read back by loadPhones: 4, 5, 6, 2, 7 and 3 return to the
		// same fields, and 1 falls to its default branch, which is TelephoneDomicile.
		if( !( number = WDStructContact.TelephoneDomicile.getString() ).equals( "" ) )
		{
			values.put( strings[15], number );
			values.put( strings[12], 1 ); // TELEPHONE_DOMICILE
			contentResolver.insert( Contacts.Phones.CONTENT_URI, values );
		}

		if( !( number = WDStructContact.TelephoneBureau.getString() ).equals( "" ) )
		{
			values.put( strings[15], number );
			values.put( strings[12], 3 ); // TELEPHONE_BUREAU
			contentResolver.insert( Contacts.Phones.CONTENT_URI, values );
		}

		if( !( number = WDStructContact.TelephoneMobile.getString() ).equals( "" ) )
		{
			values.put( strings[15], number );
			values.put( strings[12], 2 ); // TELEPHONE_MOBILE
			contentResolver.insert( Contacts.Phones.CONTENT_URI, values );
		}
		
		if( !( number = WDStructContact.TelephoneMobileBureau.getString() ).equals( "" ) )
		{
			values.put( strings[15], number );
			values.put( strings[12], 7 ); // TELEPHONE_MOBILE_BUREAU
			contentResolver.insert( Contacts.Phones.CONTENT_URI, values );
		}

		if( !( number = WDStructContact.FaxDomicile.getString() ).equals( "" ) )
		{
			values.put( strings[15], number );
			values.put( strings[12], 5 ); // FAX_DOMICILE
			contentResolver.insert( Contacts.Phones.CONTENT_URI, values );
		}

		if( !( number = WDStructContact.FaxBureau.getString() ).equals( "" ) )
		{
			values.put( strings[15], number );
			values.put( strings[12], 4 ); // FAX_BUREAU
			contentResolver.insert( Contacts.Phones.CONTENT_URI, values );
		}

		if( !( number = WDStructContact.TelephonePager.getString() ).equals( "" ) )
		{
			values.put( strings[15], number );
			values.put( strings[12], 6 ); // TELEPHONE_PAGER
			contentResolver.insert( Contacts.Phones.CONTENT_URI, values );
		}
	}

	/**
	 * Fills AdresseDomicile and AdresseBureau from the person's postal rows; an ID of zero or less
	 * reads nothing.
	 */
	private static final void loadAddresses( long ID )
		throws SQLiteException
	{
		if( ID > 0 )
		{
			String selection = strings[31];
			
			// The selection takes two arguments in order: the person ID, then the postal kind.
			Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( 
					Contacts.ContactMethods.CONTENT_URI,
					methodProjection,
					selection,
					new String[]{ String.valueOf( ID), String.valueOf( Contacts.KIND_POSTAL ) }, null );

			if( cursor != null ) {
				try {
					int idx = cursor.getColumnIndex( strings[10] );
					
					if( idx >= 0 ) {
						try {
							String address;
							while( cursor.moveToNext() ) {
								address = cursor.getString( idx );
								
								int idxType = cursor.getColumnIndex( strings[12] );
								int type = idxType >= 0
															? cursor.getInt( idxType )
													: -1;
	
								// Rows of other types are skipped, and when several rows share a
								// type the last one read wins. Each address is stored as one
								// string, not split into state, city and country.
								switch( type ) {
									case Contacts.ContactMethodsColumns.TYPE_HOME: // Domicile
										WDStructContact.AdresseDomicile.setValeur( address );
										break;
									case Contacts.ContactMethodsColumns.TYPE_WORK: // Bureau
										WDStructContact.AdresseBureau.setValeur( address );
										break;
								}
							}
						} catch( SQLiteException e ) {
							throw e;	
						}
					}	
				} finally {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Charge dans la structure de contact le contact dont l'identifiant est passé en paramètre.
	 * @param ID Identifiant du contact à charger.
	 * @throws ContactException Lève une exception si le contact n’a pas pu être chargé en mémoire.
	 */
	public static final void loadContact( long ID )
		throws ContactException
	{
		// Assurons nous que les permissions soient donnees
		try {
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4] });
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}
		
		// Reads the people row straight by ID under the legacy people URI, with every column, so
		// loadFromCursor can find each column by name.
		Uri personUri = ContentUris.withAppendedId( Contacts.People.CONTENT_URI, ID );

		Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( 
				personUri, null, null, null, null );
		
		try {
			// EnDehors is set before loading, so it is already true when the method throws for a
			// missing contact.
			boolean found = cursor.moveToFirst();
			WDStructContact.EnDehors.setValeur( !found );

			if( found )
			{
				try {
					loadFromCursor( cursor, 0 );
				} catch( SQLiteException e ) {
					throw new ContactException( MessageFormatter.format( strings[2], new String[0] ), e.getMessage() );
				}
			} else {
				throw new ContactException( MessageFormatter.format( strings[5], String.valueOf( ID ) ) );
			}
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds the work address string from the non-empty parts in the order address, state, city,
	 * country, joined by single spaces. Example: "1 rue X", empty, "Lyon", "France" gives "1 rue X
	 * Lyon France". All parts empty gives "", and insertAddresses then skips the work row.
	 */
	private static final String getWorkAddress()
	{
		String[] addresses = new String[ 4 ];
		int i=0;
		try {
			if( !WDStructContact.AdresseBureau.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.AdresseBureau.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}

		try {
			if( !WDStructContact.EtatBureau.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.EtatBureau.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}

		try {
			if( !WDStructContact.VilleBureau.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.VilleBureau.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}

		try {
			if( !WDStructContact.PaysBureau.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.PaysBureau.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}

		// i counts only the filled slots, so j runs over the collected parts and the separator
		// goes before every part except the first.
		StringBuffer address = new StringBuffer();
		for( int j=0; j<i; j++ )
		{
			if( addresses[ j ] == null ) continue;

			try {
				if( j > 0 ) {
					address.append( " " );
				}
			} catch( SQLiteException e ) {
				throw e;	
			}
			
			address.append( addresses[ j ] );
		}

		return address.toString();
	}

	/**
	 * Ajoute un nouveau contact dans le carnet d'adresses avec les informations relatives au contact sélectionné.
	 * @throws ContactException Lève une exception si le contact ne peut être ajouté dans le carnet d’adresses. 
	 */
	public static final void createContact()
		throws ContactException
	{
		// Assurons nous que les permissions soient donnees
		try {
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4], strings[21] });
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}
		
		// The new people row gets only the display name and notes; the child tables are filled
		// after the insert returns the new ID.
		ContentValues values = new ContentValues( 2 );

		String displayName = getDisplayName();
		values.put( strings[25], displayName );
		values.put( strings[24], WDStructContact.Notes.getString() );

		ContentResolver contentResolver = ApplicationManager.getInstance().getContentResolver();
		try {
			Uri personUri = contentResolver.insert( Contacts.People.CONTENT_URI, values );

			if( personUri != null ) {
				// The new row ID is the last path segment of the returned URI, e.g. a URI ending
				// in /57 gives 57.
				long id = DataConversions.parseLong( personUri.getLastPathSegment() );

				// The contact joins the cached group only when one was found (ID above 0).
				long group = getGroupId();
				if( group > 0 )
				{
					try {
						Contacts.People.addToGroup( contentResolver, id, group );
					} catch( SQLiteException e ) {
						throw e;
					}
				}

				// Phones, addresses, e-mails and organization are written under the new ID, the
				// same set of tables that updateContact rewrites.
				insertPhones( id, contentResolver );
				insertAddresses( id, personUri, contentResolver );
				insertEmails( id, personUri, contentResolver );
				insertOrganization( id, contentResolver );

				// Stores the new ID in the record, so a later update, edit or delete without an ID
				// targets this contact.
				WDStructContact.ID.setValeur( id );
			}
		} catch( Exception e ) {
			// If the insert returns a null URI, nothing else is written and no exception is
			// raised; any exception becomes a ContactException with the strings[23] message.
			throw new ContactException( MessageFormatter.format( strings[23], new String[0] ), e.getMessage() );
		}
	}

	/**
	 * Same assembly as getWorkAddress, using the home fields: non-empty parts joined by single
	 * spaces, or "" when all are empty.
	 */
	private static final String getHomeAddress()
	{
		String[] addresses = new String[ 4 ];
		int i=0;
		try {
			if( !WDStructContact.AdresseDomicile.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.AdresseDomicile.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}

		try {
			if( !WDStructContact.EtatDomicile.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.EtatDomicile.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}

		try {
			if( !WDStructContact.VilleDomicile.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.VilleDomicile.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}

		try {
			if( !WDStructContact.PaysDomicile.getString().equals( "" ) )
			{
				addresses[ i++ ] = WDStructContact.PaysDomicile.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}
		
		StringBuffer address = new StringBuffer();
		for( int j=0; j<i; j++ )
		{
			if( addresses[ j ] == null ) continue;

			try {
				if( j > 0 ) {
					address.append( " " );
				}
			} catch( SQLiteException e ) {
				throw e;	
			}
			
			address.append( addresses[ j ] );
		}

		return address.toString();
	}

	/**
	 * Replaces the record's e-mail array with one entry per e-mail row of the person, and sets
	 * NbEmail to the row count.
	 */
	private static final void loadEmails( long ID )
		throws SQLiteException
	{
		if( ID > 0 )
		{
			Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( 
					Contacts.ContactMethods.CONTENT_EMAIL_URI,
					emailProjection,
					strings[20], new String[]{ String.valueOf( ID ) }, null );

			if( cursor != null ) {
				try {
					int size = cursor.getCount();
					int idx;
					
					// The old array is released and a new one sized from getCount is created, so a
					// contact with no e-mails leaves an empty array and NbEmail set to 0.
					WDStructContact.Email.release();
					WDStructContact.Email = new WDTableauSimple( 1, new int[] { size }, 0, WDChaine.getDefaultType() );
					WDStructContact.NbEmail.setValeur( size );
					
					if( (idx = cursor.getColumnIndex( strings[10] )) >= 0 ) {
						try {
							String data;
							// The array is 1-based: with 2 rows the values go to Email.get(1) and
							// Email.get(2).
							int ii = 1;
							while( cursor.moveToNext() ) {
								data = cursor.getString( idx );
								WDStructContact.Email.get( ii++ ).setValeur( data );
							}	
						} catch( SQLiteException e ) {
							throw e;	
						}
					}	
				} finally {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Writes up to two postal rows, home then work, under the person's URI, each only when its
	 * assembled address is not empty.
	 */
	private static final void insertAddresses( long personId, Uri uri, ContentResolver contentResolver )
	{
		ContentValues values = new ContentValues( 4 );
		
		String address;

		if( !( address = getHomeAddress() ).equals( "" ) )
		{
			values.put( strings[11], personId );
			values.put( strings[9], Contacts.KIND_POSTAL );
			values.put( strings[12], Contacts.ContactMethodsColumns.TYPE_HOME );
			values.put( strings[10], address );
			
			// The contact-methods path is appended to the person's URI, so the new row is inserted
			// under that person.
			Uri addressesUri = Uri.withAppendedPath( uri, Contacts.ContactMethods.CONTENT_URI.getPath() );
			contentResolver.insert( addressesUri, values );
		}

		if( !( address = getWorkAddress() ).equals( "" ) )
		{
			values.put( strings[11], personId );
			values.put( strings[9], Contacts.KIND_POSTAL );
			values.put( strings[12], Contacts.ContactMethodsColumns.TYPE_WORK );
			values.put( strings[10], address );

			Uri addressesUri = Uri.withAppendedPath( uri, Contacts.ContactMethods.CONTENT_URI.getPath() );
			contentResolver.insert( addressesUri, values );
		}
	}

	/**
	 * Writes one work-type organization row when company or department is not empty, matching
	 * loadOrganization, which reads only work-type rows.
	 */
	private static final void insertOrganization( long ID, ContentResolver contentResolver )
	{
		ContentValues values = new ContentValues( 4 );
		values.put( strings[11], ID );
		
		try {
			// If either value is present both columns are written, the empty one as "".
			if( !WDStructContact.Societe.getString().equals( "" ) || !WDStructContact.Service.getString().equals( "" )  )
			{
				values.put( strings[19], WDStructContact.Societe.getString() );
				values.put( strings[18], WDStructContact.Service.getString() );
				values.put( strings[12], Contacts.Organizations.TYPE_WORK );
				contentResolver.insert( Contacts.Organizations.CONTENT_URI, values );
			}
		} catch( SQLiteException e ) {
			throw e;	
		}
	}

	/**
	 * Writes one e-mail row for each non-empty entry of the record's 1-based Email array, all with
	 * the same kind and type. Only the data column changes between inserts.
	 */
	private static final void insertEmails( long personId, Uri uri, ContentResolver contentResolver )
	{
		ContentValues values = new ContentValues( 4 );
		values.put( strings[11], personId );
		values.put( strings[9], Contacts.KIND_EMAIL );
		values.put( strings[12], Contacts.ContactMethodsColumns.TYPE_OTHER );
		
		for( int i = 1; i <= WDStructContact.Email.getSize(); i++ )
		{
			WDObjet item = WDStructContact.Email.get( i );
			
			if( item != null )
			{
				try {
					if( !item.getString().equals( "" ) )
					{
						values.put( strings[10], item.getString() );
						Uri emailsUri = Uri.withAppendedPath( uri, Contacts.ContactMethods.CONTENT_URI.getPath() );
						
						contentResolver.insert( emailsUri, values );
					}
				} catch( SQLiteException e ) {
					throw e;	
				}
			}
		}
	}

	/**
	 * Returns WDStructContact.ID when it is not 0; otherwise takes the ID of the row the browsing
	 * cursor is on, without refreshing it.
	 */
	private static final long getCurrentId()
	{
		long id = WDStructContact.ID.getLong();

		if( id == 0 )
		{
			// Pas d'identifiant : on prend le contact courant de la liste
			Cursor cursor = queryCursor( false, null );

			// No cursor, or a cursor before the first or after the last row, means nothing is
			// selected; the error goes through WDErreurManager.
			if( cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast() ) {
				WDErreurManager.raiseError( MessageFormatter.format( strings[45], new String[0] ) );
			}
			
			id = cursor.getLong( cursor.getColumnIndex( strings[6] ) );
		}
		
		return id;
	}

	/**
	 * preloadFlags 0 loads everything; otherwise each bit picks one group: 1 name and notes, 2
	 * phones, 4 e-mails, 8 addresses, 16 organization. Example: 6 loads phones and e-mails only.
	 * The ID is always set.
	 */
	private static final void loadFromCursor( Cursor cursor, int preloadFlags )
		throws SQLiteException
	{
		long id = 0;
		int idx;
		String name;
		String notes;
		// When the cursor has no ID column the ID stays 0, and every sub-loader then skips its
		// query because they require an ID above 0.
		if( (idx = cursor.getColumnIndex( strings[6] )) >= 0 ) {
			id = cursor.getLong( idx );
		}

		try {
			WDStructContact.ID.setValeur( id );
		} catch( SQLiteException e ) {
			throw e;	
		}

		// Nom et notes
		if( preloadFlags == 0
			|| (preloadFlags & 1) == 1 )
		{
			// A missing name or notes column gives "".
			if( (idx = cursor.getColumnIndex( strings[30] )) >= 0 ) {
				name = cursor.getString( idx );
			} else {
				name = "";
			}

			try {
				WDStructContact.Nom.setValeur( name );
			} catch( SQLiteException e ) {
				throw e;	
			}

			if( (idx = cursor.getColumnIndex( strings[24] )) >= 0 ) {
				notes = cursor.getString( idx );
			} else {
				notes = "";
			}
			
			try {
				WDStructContact.Notes.setValeur( notes );
			} catch( SQLiteException e ) {
				throw e;	
			}
		}

		// Téléphones
		if( preloadFlags == 0
			|| (preloadFlags & 2) == 2 )
		{
			try {
				loadPhones( id );
			} catch( SQLiteException e ) {
				throw e;	
			}
		}

		// Adresses
		if( preloadFlags == 0
			|| (preloadFlags & 8) == 8 )
		{
			try {
				loadAddresses( id );
			} catch( SQLiteException e ) {
				throw e;	
			}
		}

		// E-mails
		if( preloadFlags == 0
			|| (preloadFlags & 4) == 4 )
		{
			try {
				loadEmails( id );
			} catch( SQLiteException e ) {
				throw e;	
			}
		}

		// Société et service
		if( preloadFlags == 0
			|| (preloadFlags & 16) == 16 )
		{
			try {
				loadOrganization( id );
			} catch( SQLiteException e ) {
				throw e;	
			}
		}
	}

	/**
	 * Looks up a group ID once per process with the selection strings[16] and caches it. If the
	 * query returns a null cursor, the cache stays at -1 and the lookup runs again on the next
	 * call.
	 */
	private static final long getGroupId()
	{
		if( groupId < 0 )
		{
			ContentResolver resolver = ApplicationManager.getInstance().getContentResolver();
			Cursor cursor = resolver.query( 
					Contacts.Groups.CONTENT_URI,
					new String[]{ strings[6] },
					strings[16], null, null );
  
			if( cursor != null ) {
				try {
					if( cursor.moveToFirst() ) {
						groupId = cursor.getLong( 0 );
					} else {
						groupId = 0;
					}
				} finally {
					cursor.close();
				}
			}
		}
		
		return groupId;
	}

	/**
	 * Maps a contact ID to the idColumn value of the first data row whose selection strings[43]
	 * matches it. No row throws; a null cursor returns the input unchanged.
	 */
	private static final long resolveRawId( long contactId )
		throws ContactException
	{
		Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( Uri.parse( dataUri ),
				new String[]{ idColumn },
		      	strings[43], new String[] { String.valueOf( contactId ) }, null  );
		  
		if( cursor != null ) {
			try {
				if( cursor.moveToFirst() ) {
					contactId = cursor.getLong( cursor.getColumnIndex( idColumn ) );
				} else {
					throw new ContactException( MessageFormatter.format( strings[5], String.valueOf( contactId ) ) );
				}
			} finally {
				cursor.close();
			}
		}
		
		return contactId;
	}

	/**
	 * Works like resolveRawId in the other direction: the selection is strings[14] and the result
	 * is taken from the strings[6] column of the first data row.
	 */
	private static final long resolveContactId( long contactId )
		throws ContactException
	{
		ContentResolver resolver = ApplicationManager.getInstance().getContentResolver();
		Cursor cursor = resolver.query( Uri.parse( dataUri ),
				new String[]{ strings[6] },
				strings[14], new String[] { String.valueOf( contactId ) }, null  );
		  
		if( cursor != null ) {
			try {
				if( cursor.moveToFirst() ) {
					contactId = cursor.getLong( cursor.getColumnIndex( strings[6] ) );
				} else {
					throw new ContactException( MessageFormatter.format( strings[5], String.valueOf( contactId ) ) );
				}
			} finally {
				cursor.close();
			}
		}
		
		return contactId;
	}

	/**
	 * True from SDK level 5 up; this chooses the ID column, URI and ID resolution used by edit,
	 * view and loadCurrentContact.
	 */
	private static final boolean isModernProvider()
	{
		try {
			return DeviceUtils.getSdkInt() >= 5;
		} catch( SQLiteException e ) {
			throw e;
		}
	}

	/**
	 * With refresh false, returns listCursor as it is, which may be null. With refresh true, it
	 * rebuilds the cursor when none exists, when the current one was filtered, or when a filter is
	 * given; otherwise it re-queries the same unfiltered cursor.
	 */
	private static final Cursor queryCursor( boolean refresh, String[] filter )
	{
		if( refresh ) {
			SQLiteException th;
			try {
				// Example: a filtered search sets hasSelection to true, so the next unfiltered
				// first move rebuilds the full list instead of re-querying the filtered one.
				if( listCursor == null
					|| (hasSelection == true || filter != null) )
				{
					try {
						if( listCursor != null ) {
							listCursor.close();
						}
					} catch( SQLiteException e ) {
						th = e;
						throw th;
					}
				
					// Must be set before the query, because the next refresh uses it to decide
					// whether to rebuild.
					hasSelection = filter != null;

					try {
						if( hasSelection ) {
							listCursor = ApplicationManager.getInstance().getContentResolver().query(
									Contacts.People.CONTENT_URI, peopleProjection,
									peopleIdColumn + strings[13] + StringUtils.join( filter, "" )+"",
									null, sortOrder );
						} else {
							listCursor = ApplicationManager.getInstance().getContentResolver().query(
									Contacts.People.CONTENT_URI,
									peopleProjection,
									null,  null, sortOrder );
						}
					} catch( SQLiteException e ) {
						throw e;
					}
				} else {
					// Unfiltered and already open: requery refreshes the rows but keeps the same
					// cursor object.
					listCursor.requery();
				}
			} catch( SQLiteException e ) {
				try {
					throw e;
				} catch( SQLiteException e2 ) {
					th = e2;
				}
				throw th;
			}
		}
		
		return listCursor;
	}

	/**
	 * Fills the record's phone fields from the phones sub-path of the person's URI; an ID of zero
	 * or less reads nothing.
	 */
	private static final void loadPhones( long ID )
		throws SQLiteException
	{
		if( ID > 0 )
		{
			Uri phonesUri = Uri.withAppendedPath( ContentUris.withAppendedId( Contacts.People.CONTENT_URI, ID ), 
					strings[17] );
			Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( 
					phonesUri,
					phoneProjection,
					null, null, null );

			if( cursor != null ) {
				try {
					int idxNum;
					int idxType;
					String number;
					int type;
					
					while( cursor.moveToNext() ) {
						if( (idxNum = cursor.getColumnIndex( strings[15] )) >= 0 ) {
							number = cursor.getString( idxNum );
							type = (idxType = cursor.getColumnIndex( strings[12] )) >= 0
												?cursor.getInt( idxType )
												:-1;

							// When several rows share a type, the last one wins.
							switch( type ) {
								case Contacts.Phones.TYPE_FAX_WORK: // Fax bureau
									WDStructContact.FaxBureau.setValeur( number );
									break;
								case Contacts.Phones.TYPE_FAX_HOME: // Fax domicile
									WDStructContact.FaxDomicile.setValeur( number );
									break;
								case Contacts.Phones.TYPE_PAGER: // Téléphone bureau pager
									WDStructContact.TelephonePager.setValeur( number );
									break;
								case Contacts.Phones.TYPE_MOBILE: // Téléphone mobile
									WDStructContact.TelephoneMobile.setValeur( number );
									break;
								case 7: // Téléphone mobile bureau
									WDStructContact.TelephoneMobileBureau.setValeur( number );
									break;
								case Contacts.Phones.TYPE_WORK: // Téléphone bureau
									WDStructContact.TelephoneBureau.setValeur( number );
									break;
								// Any other type goes here, including type 1 and rows with no type
								// column (type -1).
								default: // Téléphone domicile
									WDStructContact.TelephoneDomicile.setValeur( number );
									break;
							}
						}
					}	
				} finally {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Supprime le contact sélectionné (via MoveCursor, LoadContact ou SearchContacts) du carnet d’adresses du périphérique.
	 * @throws ContactException Lève une exception si le contact n’a pas pu être supprimé.
	 */
	public static final void deleteContact()
		throws ContactException
	{
		// Assurons nous que les permissions soient donnees
		try {
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4], strings[21] });
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}

		// Deletes whichever contact getCurrentId reports, so a contact must have been loaded or
		// selected first.
		long ID = getCurrentId();

		try {
			// The delete filters on peopleIdColumn, which depends on the provider version, while
			// the URI is always the legacy people URI.
			ApplicationManager.getInstance().getContentResolver().delete(
					Contacts.People.CONTENT_URI,
					peopleIdColumn+ strings[8],
					new String[] { String.valueOf( ID ) }  );
		} catch( SQLiteException e ) {
			throw new ContactException( MessageFormatter.format( strings[22], new String[0] ), e.getMessage() );		
		}
	}
	
	/**
	 * Fills Service and Societe from the person's organization rows of work type; a null column
	 * value is stored as "".
	 */
	private final static void loadOrganization( long ID )
		throws SQLiteException
	{
		if( ID > 0 ) {	
			Uri org = Uri.withAppendedPath( 
					ContentUris.withAppendedId( Contacts.People.CONTENT_URI, ID ), 
					strings[44] );
			Cursor cursor = ApplicationManager.getInstance().getContentResolver().query( 
					org,
					organizationProjection,
					null, null, null );
			
			if( cursor != null ) {
				int idxService;
				int idxSociete;
				String service;
				String societe;

				try {
					idxService = cursor.getColumnIndex( strings[18] );
					idxSociete = cursor.getColumnIndex( strings[19] );

					// Rows are scanned only when at least one of the two columns exists, and each
					// value is set only when its column exists.
					if( idxService >= 0 || idxSociete >= 0 ) {
						int type;
						int idx;
						
						while( cursor.moveToNext() ) {
							type = (idx = cursor.getColumnIndex( strings[12] )) >= 0
															? cursor.getInt( idx )
												: -1;
							
							if( type == Contacts.Organizations.TYPE_WORK /* Travail */ ) {
								try {
									if( idxService >= 0 ) {
										service = cursor.getString( idxService );
										WDStructContact.Service.setValeur( service != null ? service : "" );	
									}
									
									if( idxSociete >= 0 ) {
										societe = cursor.getString( idxSociete );
										WDStructContact.Societe.setValeur( societe != null ? societe : "" );
									}
								} catch( SQLiteException e ) {
									throw e;	
								} 
							}
						}
					}	
				} finally {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Charge en mémoire le contact par défaut ou le contact sélectionné par l’utilisateur suite à l’affichage de la liste des contacts.
	 * @param saveContext Mode de sélection du contact à charger.
	 * @throws ContactException Lève une exception si le contact ne peut être chargé.
	 */
	public static void loadCurrentContact( boolean saveContext )
		throws ContactException
	{
		// Assurons nous que les permissions soient données
		try {
			ApplicationManager.getInstance().requestPermissions( new String[] { strings[4] });
		} catch( NamedException e ) {
			throw new ContactException( 101791, e.getMessage() ); 
		}

		// saveContext true goes through pickContactId, false through getContactId; both come from
		// outside this document and return the ID used below.
		long ID = saveContext
				? pickContactId( null, null ) 
				: getContactId( (WDContact) null );

		// A negative ID loads nothing and raises no error. Zero or above is mapped to a contact ID
		// on the newer provider, then loaded with every field.
		if( ID >= 0 ) {
			if( isModernProvider() ) {
				ID = resolveContactId( ID );
			} 

			loadContact( ID );
		}
	}
	
	/**
	 * Returns first name and last name joined by a space when both are set, otherwise whichever
	 * one is set, otherwise "". Example: Prenom "Anne", Nom "" gives "Anne".
	 */
	private final static String getDisplayName()
	{
		String name;
		
		name = "";
		try {
			if( !WDStructContact.Nom.getString().equals( "" )
					&& !WDStructContact.Prenom.getString().equals( "" ) )	
			{
				name = WDStructContact.Prenom.getString() + " " + WDStructContact.Nom.getString();
			} else if( !WDStructContact.Prenom.getString().equals( "" ) ) {
				name = WDStructContact.Prenom.getString();
			} else if( !WDStructContact.Nom.getString().equals( "" ) ) {
				name = WDStructContact.Nom.getString();
			}
		} catch( SQLiteException e ) {
			throw e;	
		}
		
		return name;
	}
	
    /**
     * Closes the shared browsing cursor if it is open and sets it to null, so the next first or
     * last move builds a new one.
     */
    static void closeCursor()
	{
		SQLiteException th;
		try {
			if( listCursor != null )
			{
				if(!listCursor.isClosed() ) {
					listCursor.close();
				}

				listCursor = null;
			}
		} catch( SQLiteException e ) {
			th = e;
			throw th;
		}
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, in the order 0x12, 0x73,
	 * 0x3e, 0x20, 0x16. For example, index 7 gives 7 % 5 = 2 and so key 0x3e. The array passed in
	 * is changed, and the result is interned.
	 */
	private static String decode( char[] data )
	{
		char key;
		int i;
		for( int t=0, len=data.length; len>t; t++ ) {
			key = (char) (data[t] ^ ( 0 == ( i = t % 5 ) ?
							0x12 
					: 1 == ( i ) ?
							0x73
					: 2 == ( i ) ?
								0x3e
					: 3 == ( i ) ?
								0x20
								:
								0x16));
			data[t] = key;
		}

		return new String( data ).intern();
	}
	
	/**
	 * Turns the text into a char array. A single-char input is first XORed with 0x16, so decode
	 * then applies key 0x12 on top of that; longer inputs pass through unchanged.
	 */
	private static char[] toXorChars( String encoded )
	{
		char[] chars = encoded.toCharArray();

		if( chars.length == 1 ) {
			chars[ 0 ] ^= 0x16;
		}
		
		return chars;
	}

}
