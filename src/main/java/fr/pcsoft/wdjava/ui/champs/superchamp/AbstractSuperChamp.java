/*
 * Abstract base for a field that contains other fields. A ContainerManager, created by the
 * subclass through initConteneurManager during construction, holds the children, and most
 * container operations, value saving and restoring, anchoring and navigation order are passed on
 * to it after the field's own handling. The field also keeps its own map of global variables, a
 * current value and an initial value; reading or writing the value fires processing codes 1113 and
 * 1112, guarded against re-entry. Lifecycle order is init (global declarations, then redraw),
 * finInit (update), postInit (auto procedures, then the release code), and release frees the
 * globals and the manager.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ConteneurObjets;
import fr.pcsoft.wdjava.core.ConteneurGlobales;
import fr.pcsoft.wdjava.core.Procedurable;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.EncodedKeyMap;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.ContainerManager;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampEventSource;
import fr.pcsoft.wdjava.ui.champs.ChampHandle;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.ToggleableField;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Iterator;

abstract public class AbstractSuperChamp extends ToggleableField implements ChampEventSource, ConteneurGlobales,Procedurable,ConteneurObjets
{
	public void declarerGlobale()
	{
	}
	
	/**
	 * Called from the constructor, before any subclass field initializer or constructor body has
	 * run, so an implementation must set conteneurManager without relying on subclass fields.
	 */
	protected abstract void initConteneurManager();
	
	/**
	 * Variables globales
	 */
	private fr.pcsoft.wdjava.core.utils.EncodedKeyMap<WDObjet> variablesGlobales = new fr.pcsoft.wdjava.core.utils.EncodedKeyMap<WDObjet>(20);
	
	/**
	 * Gestionnaire des champs contenus
	 */
	protected ContainerManager conteneurManager = null;
	
	/**
	 * Largeur utile
	 */
	protected int largeurUtile = 0;
	
	/**
	 * Hauteur utile
	 */
	protected int hauteurUtile = 0;
	
	/**
	 * constructeur
	 */
	public AbstractSuperChamp()
	{
		super();
		// Every method below that uses conteneurManager depends on this call having assigned it.
		initConteneurManager();
	}
	
	@Override
	public void majPlan( int plan )
	{
		super.majPlan( plan );
		// The field's own plan is updated first, then the same plan number goes to every child
		// through the manager.
		conteneurManager.updatePlan( plan );
	}
	
	@Override
	public boolean isConteneur()
	{
		return true;
	}


	@Override
	public void sourceToScreen( String uniqueName )
	{
		super.sourceToScreen( uniqueName );
		conteneurManager.sourceToScreen( uniqueName );
	}
	
	@Override
	public void screenToSource( String uniqueName )
	{
		super.screenToSource( uniqueName );
		conteneurManager.screenToSource( uniqueName );
	}
	
	@Override
	protected void setPersistant( boolean persistant )
	{
		// Only the flag is set; the superclass implementation is not called.
		this.persistant = persistant;
	}

	@Override
	public boolean estNavigable( boolean defaut )
	{
		// Returns false whatever default is passed, so the container itself is never a navigation
		// stop.
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void parcourirObjetAPCode( ElementVisitor visiteur,boolean recursif )
	{
		conteneurManager.forEachElement( visiteur, recursif );
	}

	@Override
	public void parcourirChamp( ElementVisitor visiteur,boolean recursif )
	{
		conteneurManager.forEachChamp( visiteur, recursif );
	}

	@Override
	public ChampObjet getFilsDirect( String uniqueName )
	{
		// false limits the search to direct children; getFils passes true to search nested
		// containers as well.
		return conteneurManager.findElement( uniqueName, false );
	}

	@Override
	public ChampObjet getFils( String uniqueName )
	{
		return conteneurManager.findElement( uniqueName, true );
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Iterator getLstFils()
	{
		return conteneurManager.elementIterator();
	}

	@Override
	public ChampObjet getFils( long quid )
	{
		return conteneurManager.findElementByQuid( quid, true );
	}

	@Override
	public WDEntier4 getLargeurUtile()
	{
		// The stored useful width is in pixels and is converted to the field's display unit on the
		// way out; the setter converts back and keeps the current height.
		return new WDEntier4( DisplayUtils.depuisPixels( _getLargeurUtile(), 1, getDisplayUnit() )  );
	}

	@Override
	public void setLargeurUtile( int largeur )
	{
		setTailleUtile( DisplayUtils.versPixels( largeur, getDisplayUnit() ), _getHauteurUtile() );
	}

	@Override
	public WDEntier4 getHauteurUtile()
	{
		return new WDEntier4( DisplayUtils.depuisPixels( _getHauteurUtile(), 1, getDisplayUnit() ) );
	}

	@Override
	public void setHauteurUtile( int hauteur )
	{
		setTailleUtile( _getLargeurUtile() , DisplayUtils.versPixels( hauteur, getDisplayUnit()) );
	}

	@Override
	public boolean isSuperChamp()
	{
		return true;
	}

	@Override
	public void majOrdreNavigation( FenetreOuvrable fenetreOuvrable )
	{
		conteneurManager.updateNavigationOrder( fenetreOuvrable );
	}
	
	@Override
	public boolean restaurerValeur()
	{
		boolean r = super.restaurerValeur();
		// Processing code 1112 runs only when the superclass actually restored a value, but the
		// children are restored in every case.
		if (r)
			appelPCode( 1112 );
		conteneurManager.restoreAllValues();
		return r;
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return valeurInitiale;
	}

	@Override
	public WDObjet getValeur()
	{
		// Code 1113 runs before the value is returned unless 1113 or 1112 is already running for
		// this field, so a handler that reads the value does not start itself again.
		if( !WDAppelContexte.getContexte().isTraitementEnCours( 1113, this )
				&& !WDAppelContexte.getContexte().isTraitementEnCours( 1112, this ) )
			appelPCode( 1113 );
		return valeur;
	}
	
	@Override
	public void setValeur( WDObjet nouvelleValeur )
	{
		// Stores the result of getClone on the argument rather than the argument, then fires 1112
		// under the same re-entry guard as getValeur.
		valeur = nouvelleValeur.getClone();
		if( !WDAppelContexte.getContexte().isTraitementEnCours( 1113, this )
				&& !WDAppelContexte.getContexte().isTraitementEnCours( 1112, this ) )
			appelPCode( 1112 );
	}

	
	@Override
	public ChampHandle getConteneurManager()
	{
		return conteneurManager;
	}
	
	@Override
	protected void applyState( int newState )
	{
		super.applyState( newState );
		// false keeps the visitor on direct children, and each of them applies the state to its
		// own children.
		parcourirChamp( new ChampStateVisitor(this,newState), false );
	}

	@Override
	public void setTailleUtile( int newLargeurUtile, int newHauteurUtile )
	{
		// Only stores the pixel sizes; WDSuperChamp overrides this to reconfigure scrolling.
		largeurUtile = newLargeurUtile;
		hauteurUtile = newHauteurUtile;
	}

	@Override
	public boolean setTailleChamp( int newLargeurChamp, int newHauteurChamp, int options )
	{
		// Bit value 2 of options makes the deltas relative to the base size instead of the current
		// size. Example: current width 300, base 250, new 400 gives a delta of 100 without the bit
		// and 150 with it.
		int relatif = options & 2;
		int deltaLargeur = newLargeurChamp - ( relatif > 0 ? largeurBase : _getLargeur() );
		int deltaHauteur = newHauteurChamp - ( relatif > 0 ? hauteurBase : _getHauteur() );
		// The deltas must be computed and passed to the children before super changes the current
		// size that _getLargeur reads.
		conteneurManager.applyResizeAnchoring( deltaLargeur, deltaHauteur, options );
		return super.setTailleChamp( newLargeurChamp, newHauteurChamp, options );
	}

	@Override
	public boolean setPositionChamp( int newLeft, int newTop, int newQz )
	{
		boolean res = super.setPositionChamp(newLeft, newTop, newQz);
		return res;
	}

	@Override
	public void appliquerAncrage( int deltaLargeur, int deltaHauteur, int deltaX, int deltaY, int flags )
	{
		conteneurManager.applyAnchoring( deltaLargeur, deltaHauteur, deltaX, deltaY, flags );
	}
	
	/**
	 * Execution de la procedure declarerGlobale (par defaut, la procedure ne declare rien).
	 */
	public final void executerDeclarationGlobales()
	{
		// Marks code 1115 as running for this field; the finally block ends it even if
		// declarerGlobale throws, so the context's processing state stays balanced.
		WDAppelContexte.getContexte().debutTraitement( 1115, this );
		try	
		{
			declarerGlobale();
		}
		finally
		{
			WDAppelContexte.getContexte().finTraitement();
		}
	}
	
	@Override
	public void ajouterVariableGlobale( String nomGlobale, WDObjet valeur )
	{
		variablesGlobales.put( nomGlobale, valeur );
	}

	@Override
	public WDObjet chercherVariableGlobale( String nomGlobale )
	{
		return variablesGlobales.get( nomGlobale );
	}
	
	/**
	 * Indique si les declarations globales doivent etre executees lors de init()
	 * @return true par defaut
	 */
	protected boolean isAppelPCodeDeclarationGlobaleApresFenetre()
	{
		return true;
	}
	
	@Override
	public void runAutoProc()
	{
		
	}

	@Override
	protected void postInit()
	{
		// Auto procedures run before the children receive the release code and before the
		// superclass post-initialization.
		runAutoProc();
		conteneurManager.sendReleasePCode();
		super.postInit();
	}
	
	@Override
	public void raz( boolean determined )
	{
		super.raz( determined );
		conteneurManager.resetAll( determined );
	}
	
	@Override
	public void init()
	{
		// Global declarations run before the children's redraw code and before super.init, so
		// handlers triggered by them can already find the globals.
		if( isAppelPCodeDeclarationGlobaleApresFenetre() )
		{
			executerDeclarationGlobales();
		}
		conteneurManager.sendRedrawPCode();
		super.init();
	}

	@Override
	public void finInit()
	{
		conteneurManager.sendUpdatePCode();
		super.finInit();
	}

	@Override
	public void release()
	{
		super.release();
		// Local copies with null checks let a second release call skip parts already freed; each
		// global is released before the map is cleared and dropped.
		EncodedKeyMap<WDObjet> variables = variablesGlobales;
		if( variables != null )
		{
			for( WDObjet objet : variables.values() )
			{
				if( objet != null )
					objet.release();
			}
			variablesGlobales.clear();
			variablesGlobales = null;
		}
		valeur = null;
		valeurInitiale = null;
		ContainerManager manager = conteneurManager;
		if( manager != null )
		{
			// Children are released through the manager before the reference is cleared.
			manager.releaseAll();
			conteneurManager = null;
		}
	}

	@Override
	public void ajouter( String nomLogique, ChampObjet fils )
	{
		// Adding a field child requires this object to be a WDSuperChamp because of the cast
		// below.
		conteneurManager.addElement( nomLogique, fils );
		if( fils.isChamp() )
		{
			ChampAnchorable champ = (ChampAnchorable)fils;
			champ.setSuperChamp( (WDSuperChamp)this );
			// The container adopts the child's navigation order when its own tab number is -1, or
			// when the child's order is non-negative and lower than the current one.
			if( _getNumTab() == -1 || (champ.getOrdreNavigation() < ordreNavigation && champ.getOrdreNavigation() > -1) )
				ordreNavigation = champ.getOrdreNavigation();
			// && binds before ||: the child's tab number is taken when the container's is 0, or
			// when the child's is not -1 and is lower. Example: container 5, child 3 gives 3.
			if( _getNumTab() == 0 || champ._getNumTab() != -1 && champ._getNumTab() < _getNumTab() )
				_setNumTab( champ._getNumTab() );
		}
	}

	@Override
	public WDObjet getElement( String nomLogique, boolean protect )
	{
		// A direct child with that logical name takes precedence over whatever the superclass
		// would return.
		ChampObjet obj = getFilsDirect( nomLogique );
		if (obj != null)
			return obj;
		return super.getElement( nomLogique, protect );
	}
	
	@Override
	public void removeObjAPCode( ChampObjet obj )
	{
		conteneurManager.removeElementObject( obj );
	}

	@Override
	public void setValeurInitiale( WDObjet valeurInitiale )
	{
		// Both the initial and the current value are set from the argument, and code 1112 runs
		// only when its string form is not empty.
		this.valeurInitiale.setValeur( valeurInitiale );
		valeur.setValeur( valeurInitiale );
		
		if( valeurInitiale.getString().equals( "" ) == false )
			appelPCode( 1112 );
	}
	
	@Override
	public void sauverValeur()
	{
		super.sauverValeur();
		// The field's own value is saved first, then every child's through the manager.
		conteneurManager.saveAllValues();
	}
	
	private static String decrypt( char[] data )
	{
		final int key[] = { 55, 32, 93, 122, 12 };
		for( int i = 0, size = data.length; size > i; i++ )
		{
			// Each char is XORed with the key entry at its index modulo the key length, so the key
			// repeats every five chars.
			data[ i ] = (char)(data[ i ] ^ key[ i % key.length ]);
		}
		return new String( data ).intern();
	}

	private static char[] prepareChars( String data )
	{
		char[] cs = data.toCharArray();
		if( cs.length == 1 )
		{
			cs[ 0 ] ^= 0xc;
		}
		return cs;
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage( TYPE_NAME, new String[0] );
	}
	
	/**
	 * Nom du type
	 */
	private static final String TYPE_NAME = decrypt( prepareChars("") ); 

	/**
	 * Valeur de l'attribut ValeurInitiale
	 */
	private WDObjet				valeurInitiale			= new WDChaine("");

	/**
	 * Valeur de l'attribut Valeur
	 */
	private WDObjet				valeur					= new WDChaine();

}
