/*
 * Wraps one element of a WSDL/XSD schema as a scripting variable: the definition in element gives
 * the schema type, and node holds the value tree built from that type. getChild reaches child
 * elements by name, builds a wrapper that shares the matching part of this node, and caches it
 * through soft references. getElement tries a schema child, then a value keyword, then a property
 * accessor. setValeur copies nodes between entities of the same document, walking down
 * single-child levels to find a matching type, and otherwise stores a plain value or a whole
 * collection. binderFichier moves values between the node and a record source in either direction.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.element.IWDElementAccess;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.database.hyperfile.HfInfo;
import fr.pcsoft.wdjava.database.hyperfile.RecordSource;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElementRef;
import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlNode;
import fr.pcsoft.wdjava.ws.soap.XsdComplexNode;
import fr.pcsoft.wdjava.ws.soap.XsdNode;
import fr.pcsoft.wdjava.ws.xsd.XsdSimpleNode;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

@NameAnnotation( name = "xsdEntit\u00e9" )
public class WDWSEntiteXSD extends VariableBase implements ElementLookup, IWDElementAccess
{
	/**
	 * Message keys built once at class load through toKeyChars and decodeString; methods below
	 * pick them by index.
	 */
	static private final String[] strings = {
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ),
		decodeString( toKeyChars( "" ) ) };
	/**
	 * setValeur copies only between entities that hold this same document instance.
	 */
	WsdlDocument document = null;
	WsdlElement element = null;
	/**
	 * Value tree for this element; children returned by getChild point into it, so writing through
	 * a child changes this entity's value.
	 */
	XsdNode node = null;
	private boolean initialized = false;

	@Override
	public void setValeur( WDObjet valeur )
	{
		// Cached children point into the node about to be overwritten, so they are dropped first.
		if( childCache != null )
		{
			// Suppression du cache des éléments fils
			childCache.clear();
		}
		WDWSEntiteXSD p = (WDWSEntiteXSD) valeur.checkType( WDWSEntiteXSD.class );
		if( p != null )
		{
			if( p.document == document )
			{
				// With the same schema type, the target takes a duplicate of the source node so
				// the two entities do not share one tree.
				if( p.getXsdNode().isSameType( getXsdNode() ) )
				{
					node.assign( p.cloneNode() );
					return;
				}
				else if( p.isInitialized() )
				{
					WsdlElement element = p.getDefinition();
					XsdNode childNode = p.getNode();
					// Descends while the definition has exactly one child and the node is complex,
					// for example a wrapper element around one typed element, stopping at the
					// first level whose type matches this entity's.
					while( element.getChildCount() == 1 && childNode instanceof XsdComplexNode )
					{
						childNode = ( (XsdComplexNode) childNode ).getChildAt( 0 );
						element = element.getChild( 0 );
						if( element.getType().isSameType( getXsdNode() ) )
						{
							node.assign( childNode.duplicate() );
							return;
						}
					}
				}
			}
			// Reached when the documents differ or no level of the source matched this entity's
			// type.
			WDErreurManager.raiseError( MessageFormatter.format( strings[2], p.getName(), getName() ) );
			WDErreurManager.raiseError( MessageFormatter.format( strings[1], getName() ) );
			return;
		}
		DebugChecks.assertInstanceOf( node, XsdSimpleNode.class, strings[3] );
		IWDCollection c = (IWDCollection) valeur.checkType( IWDCollection.class );
		// A collection value is taken whole only by collection subclasses; any other value goes to
		// the node.
		if( c != null && this instanceof WDWSEntiteXSDCollection )
		{
			( (WDWSEntiteXSDCollection) this ).setCollection( c );
		}
		else
		{
			node.setValeur( valeur );
		}
	}

	/**
	 * Resolves the element by name in the document, then builds an empty node from its type; an
	 * unknown name raises an error.
	 */
	public WDWSEntiteXSD( WsdlDocument doc, String name )
	{
		super();
		document = doc;
		element = document.findElement( name );
		if( element == null )
		{
			WDErreurManager.raiseError( MessageFormatter.format( strings[6], name ) );
		}
		initNode();
	}

	@Override
	public final WDWSEntiteXSD getChild( String name )
	{
		WDWSEntiteXSD entite = null;
		WsdlElementRef ref = null;
		if( childCache != null )
		{
			// A soft reference may have been cleared by the collector; the stale entry is removed
			// and the child is rebuilt below.
			SoftReference<WDWSEntiteXSD> reference = childCache.get( name );
			if( reference != null )
			{
				entite = reference.get();
				if( entite != null )
				{
					return entite;
				}
				childCache.remove( name );
			}
		}
		// Only complex types have named children; any other type makes the lookup return null.
		WsdlNode nud = getXsdNode();
		if( nud instanceof WsdlComplexType )
		{
			WsdlComplexType ctype = (WsdlComplexType) nud;
			ref = ctype.findElementRef( name );
			if( ref != null )
			{
				// Élément répété : une collection est créée si le noeud est complexe
				if( ref.getMaxOccurs() > 1 || ref.getMaxOccurs() == -1 )
				{
					// A repeated child becomes an occurrence collection only when this node is
					// complex; otherwise a plain entity is built.
					if( node instanceof XsdComplexNode )
					{
						entite = createChild( ref );
					}
					else
					{
						entite = new WDWSEntiteXSD( document, ref );
					}
				}
				else
				{
					entite = new WDWSEntiteXSD( document, ref );
				}
				DebugChecks.assertInstanceOf( node, XsdComplexNode.class, strings[5] );
				if( node instanceof XsdComplexNode )
				{
					// The child wraps the sub-node that this node already holds under that name
					// rather than a new tree.
					entite.node = ( (XsdComplexNode) node ).findChild( name, false );
				}
				else
				{
					entite.initNode();
				}
			}
			else if( ctype.hasDefaultElement() )
			{
				// With no child of that name, the type's default element is wrapped as a
				// collection over this whole node.
				entite = createChild( (WsdlElement) ctype.getDefaultElement() );
				DebugChecks.assertInstanceOf( node, XsdComplexNode.class, strings[5] );
				if( node instanceof XsdComplexNode )
				{
					entite.node = ( (XsdComplexNode) node );
				}
				else
				{
					entite.initNode();
				}
			}
			if( entite != null )
			{
				// The cache is created on the first successful lookup; names that resolve to
				// nothing are never cached.
				if( childCache == null )
				{
					childCache = new WeakHashMap<String, SoftReference<WDWSEntiteXSD>>();
				}
				childCache.put( name, new SoftReference<WDWSEntiteXSD>( entite ) );
				return entite;
			}
		}
		return null;
	}

	/**
	 * Returns the schema type of the definition, not the value node; setValeur compares types
	 * through it.
	 */
	final WsdlNode getXsdNode()
	{
		return element.getType();
	}

	/**
	 * Keyed by child name; soft values let unused children be reclaimed under memory pressure.
	 */
	private java.util.Map<String, SoftReference<WDWSEntiteXSD>> childCache = null;

	@Override
	public void release()
	{
		document = null;
		element = null;
		// The node is released before being dropped; after release any method that reaches element
		// or document fails.
		if( node != null )
		{
			node.release();
			node = null;
		}
		if( childCache != null )
		{
			childCache.clear();
			childCache = null;
		}
	}

	@Override
	public int getTypeCode()
	{
		return 2009;
	}

	@Override
	public WDObjet getElement( String s, boolean errorIfNotFound )
	{
		// The value keyword and property accessors are consulted only when no schema child has the
		// name s, and an error is raised only when all three miss and errorIfNotFound is set.
		WDObjet r = getChild( s );
		if( r == null )
		{
			if( s.equals( strings[8] ) )
			{
				return getValeur();
			}
			r = getPropertyAccessor( s );
			if( r == null && errorIfNotFound )
			{
				WDErreurManager.raiseError( MessageFormatter.format( strings[9], s ) );
			}
		}
		return r;
	}

	/**
	 * When modeSauvegarde is true, record values are written into the node; when false, node
	 * values go to the records. A complex node matches each of its first getPropertyCount children
	 * to a record by name, a simple node matches by its own name, and names without a record are
	 * skipped.
	 */
	public void binderFichier( RecordSource vctRecordsFichierBD, boolean modeSauvegarde )
	{
		if( node != null )
		{
			if( node instanceof XsdComplexNode )
			{
				int nb = ( (XsdComplexNode) node ).getPropertyCount();
				for( int i = 0; i < nb; i++ )
				{
					XsdNode nd = ( (XsdComplexNode) node ).getChildAt( i );
					HfInfo r = vctRecordsFichierBD.getChild( nd.getName() );
					if( r != null )
					{
						if( modeSauvegarde )
						{
							nd.setValeur( ( (WDObjet) r ).getValeur() );
						}
						else
						{
							( (WDObjet) r ).setValeur( nd.getValeur() );
						}
					}
				}
			}
			else
			{
				HfInfo r = vctRecordsFichierBD.getChild( node.getName() );
				if( r != null )
				{
					if( modeSauvegarde )
					{
						node.setValeur( ( (WDObjet) r ).getValeur() );
					}
					else
					{
						( (WDObjet) r ).setValeur( node.getValeur() );
					}
				}
			}
		}
	}

	/**
	 * Leaves node null; getChild, setNode or initNode supply it afterwards.
	 */
	protected WDWSEntiteXSD( WsdlDocument document2, WsdlElement element )
	{
		super();
		document = document2;
		this.element = element;
	}

	@Override
	public void setProp( EWDPropriete prop, WDObjet valeur )
	{
		// Existence, type and occurrence are read-only: writing any of them raises an error, while
		// other properties go to the base class.
		switch( PropertyOrdinalMap.ordinalMap[ prop.ordinal() ] )
		{
			case 1:
			case 2:
			case 3:
				WDErreurManager.raiseError( MessageFormatter.format( strings[ 10 ], prop.getNom() ) );
				break;
			default:
				super.setProp( prop, valeur );
				break;
		}
	}

	final String getName()
	{
		return element.getName();
	}

	@Override
	public WDObjet get( WDObjet indice )
	{
		// Numeric indexes go to get(int), which raises an error for a single entity; other indexes
		// are passed on as strings.
		if( indice.isNumerique() )
		{
			return get( indice.getInt() );
		}
		else
		{
			return get( indice.getString() );
		}
	}

	public static final EWDPropriete[] properties = { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_EXISTE, EWDPropriete.PROP_OCCURRENCE, EWDPropriete.PROP_TYPE };

	@Override
	public WDObjet getProp( EWDPropriete prop )
	{
		// Existence is true only when a node exists and is not empty; type yields the element
		// name; occurrence and all other properties go to the base class.
		switch( PropertyOrdinalMap.ordinalMap[ prop.ordinal() ] )
		{
			case 1:
				return new WDBooleen( node != null ? !node.isEmpty() : false  );
			case 2:
				return new WDChaine( getName() );
			default:
				return super.getProp( prop );
		}
	}

	@Override
	public WDObjet get( int rang )
	{
		WDErreurManager.raiseError( MessageFormatter.format( strings[0], getName() ) );
		return null;
	}

	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return properties;
	}

	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	final boolean isInitialized()
	{
		return initialized;
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		// A single entity always counts as one occurrence.
		return new WDEntier4( 1 );
	}

	final void markInitialized( boolean initialized )
	{
		this.initialized = true;
	}

	/**
	 * Builds a fresh empty tree from the definition's type; the previous node is not released
	 * here, so XsdTypeUpdater releases it before calling this.
	 */
	final void initNode()
	{
		DebugChecks.assertNotNull( node, strings[ 7 ] );
		node = element.getType().createXsdNode();
	}

	private XsdNode cloneNode()
	{
		return node.duplicate();
	}

	void setNode( XsdNode nud )
	{
		node = nud;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getText( strings[ 4 ], new String[0] );
	}

	@Override
	public void razVariable()
	{
	}

	public WsdlElement getDefinition()
	{
		return element;
	}

	@Override
	public WDObjet getValeur()
	{
		// An entity without a node, or whose node has no value, yields an empty string rather than
		// null.
		WDObjet r = null;
		if( node != null )
		{
			r = node.getValeur();
		}
		if( r == null )
		{
			r = new WDChaine();
		}
		return r;
	}

	XsdNode getNode()
	{
		return node;
	}

	/**
	 * Loads the document for the file through WDWSManager, then resolves the element by name as in
	 * the other public constructor.
	 */
	public WDWSEntiteXSD( String fichierXSD, String nomedl )
	{
		this( WDWSManager.getDocumentWSDL( fichierXSD ), nomedl );
	}

	@Override
	public WDObjet getClone() 
	{
		WDWSEntiteXSD r = (WDWSEntiteXSD) super.getClone();
		// The clone is given its own duplicated node instead of the one carried over from the base
		// clone.
		r.node = cloneNode();
		return r;
	}

	@Override
	public WDObjet getElement( String s )
	{
		return getElement( s, true );
	}

	private WDWSEntiteXSD createChild( WsdlElement ref )
	{
		// Repeated and default children are wrapped in an occurrence collection linked to this
		// entity, with ref passed for both element arguments.
		return new XsdOccurrenceCollection( this, document, ref, ref );
	}

	/**
	 * XORs each character in place with one of five fixed key characters chosen by its index
	 * modulo 5, then interns the result so equal keys share one String.
	 */
	private static String decodeString( char[] chars )
	{
		for( int i = 0, l = chars.length; l > i; i++ )
		{
			char c = chars[ i ];
			switch( i % 5 )
			{
				case 0:
					c ^= '\'';
					break;
				case 1:
					c ^= '6';
					break;
				case 2:
					c ^= '0';
					break;
				case 3:
					c ^= 'O';
					break;
				default:
					c ^= '~';
					break;
			}
			chars[ i ] = c;
		}
		return new String( chars ).intern();
	}

	private static char[] toKeyChars( String key )
	{
		// A one-character input gets an extra XOR with '~' before decodeString applies its own key
		// for index 0.
		char[] chars = key.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= '~';
		}
		return chars;
	}

}
