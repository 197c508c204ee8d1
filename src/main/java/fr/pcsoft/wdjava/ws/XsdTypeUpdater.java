/*
 * Walks a collection being assigned into an occurrence collection and checks each item. An item
 * that is not a schema entity raises a type error. An entity with another definition is moved to
 * the collection's document and item type and given a fresh empty node, so its old value is lost.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class XsdTypeUpdater extends CollectionParcours
{
	/**
	 * Message key built once at class load by the helpers at the end of this class.
	 */
	private static final String messageKey = decodeString( toKeyChars( "" ) );
	/**
	 * The occurrence collection whose document and item type each visited element is aligned with.
	 */
	final XsdOccurrenceCollection outer;

	XsdTypeUpdater( XsdOccurrenceCollection outer, IWDCollection collection, WDObjet indice, WDObjet source, WDObjet occurrence, boolean isRead, boolean descending )
	{
		super( collection, indice, source, occurrence, isRead, descending );
		this.outer = outer;
	}

	@Override
	protected void checkCurrentElement()
	{
		super.checkCurrentElement();
		// L'objet contenu par la collection doit avoir le type de ses éléments
		WDWSEntiteXSD xsd = currentElement.checkType( WDWSEntiteXSD.class );
		if( xsd == null )
		{
			WDErreurManager.raiseError( MessageFormatter.format( messageKey, currentElement.getNomType(), DataConversions.getTypeName( 2005 ) ) );
		}
		else if( xsd.getDefinition() != outer.elementType )
		{
			// Retargeting releases the old node before initNode builds an empty one from the new
			// type.
			xsd.document = outer.owner.document;
			xsd.element = outer.elementType;
			xsd.node.release();
			xsd.node = null;
			xsd.initNode();
		}
	}

	/**
	 * Same scheme as the decoder in WDWSEntiteXSD, but with a different set of five key
	 * characters.
	 */
	private static String decodeString( char[] chars )
	{
		for( int i = 0, l = chars.length; l > i; i++ )
		{
			char c = chars[ i ];
			switch( i % 5 )
			{
				case 0:
					c ^= '=';
					break;
				case 1:
					c ^= '*';
					break;
				case 2:
					c ^= 'L';
					break;
				case 3:
					c ^= 'D';
					break;
				default:
					c ^= ',';
					break;
			}
			chars[ i ] = c;
		}
		return new String( chars ).intern();
	}

	private static char[] toKeyChars( String key )
	{
		char[] chars = key.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= ',';
		}
		return chars;
	}

}
