package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.task.TaskContextProvider;
import fr.pcsoft.wdjava.thread.ThreadControl;
import fr.pcsoft.wdjava.thread.UiThread;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Gestionnaire des contextes.<br>
 * <br>
 * Conserve les contextes enregistrés, indexés par leur classe.<br>
 */
public class ContextManager {
	/** Instance principale du gestionnaire de contextes */
	private static final ContextManager INSTANCE = new ContextManager();

	/**
	 * Indique que l'on souhaite forcer l'ouverture d'un nouveau contexte.<br>
	 */
	public static final int FLAG_NEW_CONTEXT = 0x1;
	/**
	 * Indique que l'on souhaite partager le contexte.<br>
	 */
	public static final int FLAG_SHARED = 0x2;
	/**
	 * Indique qu'une erreur est déclenchée si l'application est en mode hôte.<br>
	 */
	public static final int FLAG_CHECK_HOST = 0x4;

	/**
	 * Indique qu'une erreur est déclenchée si l'appel n'est pas fait depuis le thread principal.<br>
	 */
	public static final int FLAG_NO_THREAD = 0x8;

	/**
	 * Indique que l'ouverture du contexte doit être signalée à la couche JNI.<br>
	 */
	public static final int FLAG_JNI = 0x10;

	/**
	 * Liste des contextes enregistrés sous forme d'une hashmap.<br>
	 */
	private HashMap<Class<? extends WDContexteBase>, WDContexteBase> contexts = new HashMap<Class<? extends WDContexteBase>, WDContexteBase>( 6 );
	private static final String[] strings = {
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ) };

	/**
	 * Crée un contexte de la classe donnée à partir du fournisseur
	 * déclaré en champ statique de cette classe.<br>
	 *
	 * @param clazz la classe du contexte à créer.
	 * @return le contexte créé ou <code>null</code> en cas d'erreur.
	 */
	@SuppressWarnings("unchecked")
	private <T extends WDContexteBase> T createContext( Class<T> clazz ) {
		try {
			if( clazz == HFContext.class ) {
				try {
					clazz = (Class<T>)Class.forName( strings[9] );
				} catch( ClassNotFoundException e ) {
					// the class named by the hidden name: the HF context of database/hyperfile
					clazz = (Class<T>)(Class<?>)WDHF_Contexte.class;
				}
			}
			Field classProvider = null;
			try {
				classProvider = clazz.getField( strings[8] );
			} catch( NoSuchFieldException e ) {
				// the field named by the hidden name: the class's public static field of type ContextProvider
				for( Field field : clazz.getFields() ) {
					if( java.lang.reflect.Modifier.isStatic( field.getModifiers() ) && ContextProvider.class.isAssignableFrom( field.getType() ) ) {
						classProvider = field;
						break;
					}
				}
			}
			return (T)((ContextProvider)classProvider.get( null )).get();
		} catch( Exception e ) {
			DebugChecks.logError( strings[2] + clazz.getName(), e );
		}
		return null;
	}

	/**
	 * Retourne le gestionnaire du contexte.<br>
	 * Si le thread courant est un thread contrôlé, c'est son gestionnaire
	 * qui est retourné.<br>
	 * <br>
	 *
	 * @return le contexte courant.
	 */
	public final static ContextManager getCurrent() {
		boolean useThreadContext = ApplicationManager.getInstance().isThreadContextEnabled();
		if( useThreadContext ) {
			Thread thread_ = Thread.currentThread();
			if( thread_ instanceof ThreadControl ) {
				return ((ThreadControl)thread_).getContext();
			}
			return ContextManager.getInstance();
		}
		return ContextManager.getInstance();
	}

	/**
	 * Ouvre un contexte en fonction d'une combinaison de flags.<br>
	 *
	 * @param wdTag le tag du contexte.
	 * @param flags combinaison des constantes FLAG_*.
	 * @return le contexte ouvert.
	 */
	public final static WDContexte openContextFlags( final String wdTag, final int flags ) {
		final WDContexte newContext = openContextWithOptions( wdTag, (flags & ContextManager.FLAG_NEW_CONTEXT) > 0,
				(flags & ContextManager.FLAG_SHARED) > 0 );

		if( (flags & ContextManager.FLAG_CHECK_HOST) > 0 ) {
			try {
				if( ApplicationManager.getInstance().isHostMode() ) {
					WDErreurManager.raiseError( MessageFormatter.getMessage( strings[5], new String[0] ) );
				}
			} catch( IllegalArgumentException e ) {
				throw e;
			}
		}

		if( (flags & ContextManager.FLAG_NO_THREAD) > 0 ) {
			if( !UiThread.isMainThread() ) {
				// Ce n'est pas exécuté dans le thread principal
				Thread thread = Thread.currentThread();
				boolean toRemoveThread_ = thread instanceof ThreadControl;
				if( toRemoveThread_ && ((ThreadControl)thread).getResult() != null ) {
					WDErreurManager.raiseError( MessageFormatter.getMessage( strings[3], MessageFormatter.formatParameter( wdTag ) ) );
				} else {
					WDErreurManager.raiseError( MessageFormatter.getMessage( strings[4], new String[0] ) );
				}
			}
		}

		if( (flags & ContextManager.FLAG_JNI) > 0 ) {
			WDJNIHelper.onOpenContext( (flags & FLAG_SHARED) == 0 );
		}

		return newContext;
	}

	/**
	 * Ouvre un contexte.<br>
	 *
	 * @param wdTag le tag du contexte.
	 * @param bForceNewContext
	 * @param bShared
	 * @return le contexte ouvert.
	 */
	public final static WDContexte openContextWithOptions( String wdTag, boolean bForceNewContext, boolean bShared ) {
		final WDContexte newContext = WDAppelContexte.getContexte();
		newContext.open( wdTag, bForceNewContext, bShared );

		return newContext;
	}

	/**
	 * Ouvre un contexte puis vérifie la connexion.<br>
	 *
	 * @param wdTag le tag du contexte.
	 * @param connectionStringAuto
	 * @param forceSharedContext
	 * @param flags les options de connexion, -1 pour ne pas vérifier.
	 * @return le contexte ouvert.
	 */
	public final static WDContexte openContextWithFlags( final String wdTag, final boolean connectionStringAuto, final boolean forceSharedContext, final int flags ) {
		final WDContexte newContext = openContextWithOptions( wdTag, connectionStringAuto, forceSharedContext );
		checkConnection( flags );
		return newContext;
	}

	/**
	 * Ouvre un nouveau contexte non partagé.<br>
	 *
	 * @param wdTag le tag du contexte.
	 * @return le contexte ouvert.
	 */
	public final static WDContexte openDefaultContext( String wdTag ) {
		return openContextWithOptions( wdTag, true, false );
	}

	/**
	 * Ouvre un contexte non partagé.<br>
	 *
	 * @param wdTag le tag du contexte.
	 * @param bForceNewContext
	 * @return le contexte ouvert.
	 */
	public final static WDContexte openContext( String wdTag, boolean bForceNewContext ) {
		return openContextWithOptions( wdTag, bForceNewContext, false );
	}

	/**
	 * Ouvre un contexte en fonction d'une combinaison de flags puis vérifie la connexion.<br>
	 *
	 * @param wdTag le tag du contexte.
	 * @param flags combinaison des constantes FLAG_*.
	 * @param connectionOptions les options de connexion, -1 pour ne pas vérifier.
	 * @return le contexte ouvert.
	 */
	public final static WDContexte openContextOptions( final String wdTag, final int flags, final int connectionOptions ) {
		final WDContexte newContext = openContextFlags( wdTag, flags );
		checkConnection( connectionOptions );
		return newContext;
	}

	/**
	 * Vérifie que la connexion est ouverte
	 *
	 * @param connectionOptions
	 */
	private final static void checkConnection( final int connectionOptions ) {
		if( connectionOptions != -1 ) {
			if( !DeviceUtils.isConnectionAvailable( connectionOptions ) ) {
				// La connexion doit être ouverte et ce n'est pas le cas
				try {
					if( DeviceUtils.getPlatform() == Platform.ANDROID ) {
						WDErreurManager.raiseError( MessageFormatter.getMessage( strings[6], new String[0] ) );
					} else {
						WDErreurManager.raiseError( MessageFormatter.getMessage( strings[7], new String[0] ) );
					}
				} catch( IllegalArgumentException e ) {
					throw e;
				}
			}
		}
	}

	/**
	 * Fonction privée permettant de récuper le hfcontext du contexte courant ou nulle
	 * part.<br>
	 * Cette fonction retourne tout de même un hfcontext au niveau de l'application si
	 * elle est trouvé<br>
	 *
	 * @return le hfcontext ou null si rien n'est trouvé
	 * @param createIfNeed indique si un hf context doit être crée si il n'existe pas
	 */
	private HFContext getHFContext( boolean createIfNeed ) {
		boolean isContexteMain = this.isMainInstance();

		HFContext currentHfContext = null;
		if( !isContexteMain ) {
			currentHfContext = (HFContext)this.contexts.get( HFContext.class );
			if( currentHfContext != null ) {
				return currentHfContext;
			}
			if( !createIfNeed ) {
				return null;
			}
		} else {
			// La tâche en cours fournit son propre contexte HF
			TaskContextProvider obj = UiThread.getTaskManager();
			if( obj != null ) {
				UiThread.setTaskManager( null );
				try {
					return obj.getContext();
				} finally {
					UiThread.setTaskManager( obj );
				}
			}
		}

		WDContexte wdContexteGlobal = this.getContext( WDContexte.class );

		// Récolte des informations sur le hfcontext :

		// L'ensemble où se trouve le hf context recherché
		IWDEnsembleElement hfEnsemble = null;

		ProjectElement currentProject = wdContexteGlobal.getCurrentProjectElement();
		int precProjectId = 0;
		while( currentProject != null && (currentHfContext = currentProject.getHFContext()) == null ) {
			precProjectId++;

			ProjectElement precProject = wdContexteGlobal.getPreviousProjectElement( currentProject, precProjectId );

			if( precProject != null && precProject.getEnsemble() == currentProject.getEnsemble() ) {
				currentProject = precProject;
			} else {
				hfEnsemble = currentProject.getEnsemble();
				break;
			}
		}

		// À défaut, au niveau de l'application
		if( currentHfContext == null ) {
			if( hfEnsemble == null ) {
				hfEnsemble = ApplicationManager.getInstance().getDefaultEnsemble();
			}

			currentHfContext = hfEnsemble.getHFContext();

			if( currentHfContext == null ) {
				if( !createIfNeed ) {
					return null;
				}
				currentHfContext = this.createContext( HFContext.class );
				if( currentHfContext == null ) {
					return null;
				}
				hfEnsemble.onCreateHFContext( currentHfContext );
			}
		}

		if( !isContexteMain ) {
			Thread threadControl = Thread.currentThread();
			boolean isThreadControl = threadControl instanceof ThreadControl;
			boolean isTempResult = false;
			if( isThreadControl && ((ThreadControl)threadControl).getResult() != null ) {
				isTempResult = true;
			}

			HFContext newContext = (HFContext)currentHfContext.copy( isTempResult );
			registerContext( newContext );
			return newContext;
		} else {
			return currentHfContext;
		}
	}

	/**
	 * Retourne le contexte d'une certaine classe ou null sinon
	 *
	 * @param <T> extends WDContexteBase
	 * @param type Class<T>
	 * @return un WDContexteBase
	 */
	@SuppressWarnings("unchecked")
	public final static <T extends WDContexteBase> T getContextOf( final Class<T> type, boolean createIfNeed ) {
		Thread threadControl = Thread.currentThread();
		boolean isThreadControl = threadControl instanceof ThreadControl;

		T foundContext = null;
		ThreadControl contextcourant = null;

		if( isThreadControl ) {
			contextcourant = (ThreadControl)threadControl;
		}

		// Recherche dans les contextes du thread courant puis de ses parents
		while( contextcourant != null && foundContext == null ) {
			T currentContext = contextcourant.getContext().findContext( type );

			if( currentContext != null ) {
				foundContext = currentContext;
			}

			contextcourant = contextcourant.getParent();
		}

		if( foundContext == null ) {
			ContextManager wdContexteGlobal = ContextManager.getInstance();
			foundContext = (T)wdContexteGlobal.getContext( type );
		}

		return foundContext != null ? (T)foundContext.copy( createIfNeed ) : null;
	}

	/**
	 * Libère tous les contextes enregistrés.
	 */
	public void clear() {
		if( this.contexts != null ) {
			Iterator<WDContexteBase> values = this.contexts.values().iterator();
			while( values.hasNext() ) {
				WDContexteBase currentContext = values.next();
				currentContext.release();
			}

			this.contexts.clear();
			this.contexts = null;
		}
	}

	/**
	 * Retourne un contexte utilisateur associé à certaine classe.<br>
	 *
	 * @param wd_clazz la classe de contexte invoquée.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends WDContexteBase> T getContext( Class<T> wd_clazz ) throws IllegalArgumentException {
		if( wd_clazz == HFContext.class ) {
			// Cas particulier des contextes HF
			return (T)getHFContext( true );
		}

		WDContexteBase newContext = this.contexts.get( wd_clazz );

		if( newContext == null ) {
			newContext = this.createContext( wd_clazz );
			DebugChecks.assertNotNull( newContext, strings[2] + wd_clazz.getName() );
			if( newContext != null ) {
				this.contexts.put( wd_clazz, newContext );
			}
		}

		return (T)newContext;
	}

	/**
	 * Enregistre un contexte utilisateur.<br>
	 *
	 * @param contexte le contexte à enregistrer.
	 */
	public void registerContext( WDContexteBase contexte ) {
		DebugChecks.assertTrue( !(this.isMainInstance() && contexte instanceof HFContext), strings[1] );

		WDContexteBase contextInList = this.contexts.get( contexte.getClass() );
		DebugChecks.assertNull( contextInList, strings[0] );

		if( contextInList != null ) {
			contextInList.release();
		}

		this.contexts.put( contexte instanceof HFContext ? HFContext.class : contexte.getClass(), contexte );
	}

	/**
	 * Retourne un contexte associé à cette instance utilisateur si il existe.<br>
	 *
	 * @param wd_clazz la classe de contexte recherchée.
	 * @return le contexte ou null si le contexte n'existe pas pour cette instance.
	 */
	@SuppressWarnings("unchecked")
	public <T extends WDContexteBase> T findContext( Class<T> wd_clazz ) throws IllegalArgumentException {
		if( wd_clazz == HFContext.class ) {
			// Cas particulier des contextes HF
			return (T)getHFContext( false );
		}
		return (T)this.contexts.get( wd_clazz );
	}

	/**
	 * Retourne l'instance principale du gestionnaire.<br>
	 * <br>
	 * <br>
	 *
	 * @return L'instance principale du gestionnaire.
	 */
	public final static ContextManager getInstance() {
		return ContextManager.INSTANCE;
	}

	/**
	 * Indique si cette instance est l'instance principale.
	 *
	 * @return true si cette instance est l'instance principale.
	 */
	private boolean isMainInstance() {
		return this == ContextManager.INSTANCE;
	}

	/**
	 * Méthode permettant de déchiffrer une chaine de caractères de la classe.<br>
	 *
	 * @param coded les caractères cryptés de la chaine.
	 * @return la chaine de caractères décodée.
	 */
	private static String decode( char[] coded ) {
		for( int nB = 0, nC = coded.length; nC > nB; nB++ ) {
			switch( nB % 5 ) {
			case 0:
				coded[nB] = (char)( coded[nB] ^ 0x57 );
				break;
			case 1:
				coded[nB] = (char)( coded[nB] ^ 0x13 );
				break;
			case 2:
				coded[nB] = (char)( coded[nB] ^ 0x60 );
				break;
			case 3:
				coded[nB] = (char)( coded[nB] ^ 0x4c );
				break;
			default:
				coded[nB] = (char)( coded[nB] ^ 0x47 );
			}
		}
		return new String( coded ).intern();
	}

	/**
	 * Retourne la chaine encodée sous forme de tableau.<br>
	 *
	 * @param coded la chaine encodée.
	 * @return le tableau de caractères.
	 */
	private static char[] prepare( String coded ) {
		char[] chars = coded.toCharArray();
		if( chars.length == 1 ) {
			// Cas d'une chaine d'un seul caractère
			chars[0] = (char)( chars[0] ^ 0x47 );
		}
		return chars;
	}
}
