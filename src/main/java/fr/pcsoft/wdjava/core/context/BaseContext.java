package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.erreur.ErrorHandler;
import fr.pcsoft.wdjava.core.utils.MessageOverlay;
import fr.pcsoft.wdjava.ui.ChampObjet;

import java.util.LinkedList;
import java.util.List;

/**
 * Gestionnaire d'un contexte associé à un élément graphique.<br>
 * <br>
 */
public class BaseContext {
	/** Identifiant du contexte */
	int id;
	/** Le tag associé au contexte */
	String tag = null;
	/** Le contrôle associé au contexte */
	ChampObjet element;
	/** La liste des procédures internes associées au contexte */
	private List<WDProcedureInterne> procedures = null;
	/** La liste des tâches ouvertes dans le contexte */
	private LinkedList<Runnable> pendingTasks = null;
	/** La callback associée au contexte */
	private WDCallback callback = null;
	/** Gestion des erreurs */
	ErrorHandler errorHandler = null;
	/** Gestion d'un contexte MEssage Overlay */
	private boolean enabled;

	/**
	 * Crée un contexte associé à un élément graphique.<br>
	 *
	 * @param id l'identifiant du contexte.
	 * @param element l'élément graphique associé.
	 */
	public BaseContext( int id, ChampObjet element ) {
		this.id = id;
		this.element = element;
		this.enabled = MessageOverlay.isShowing();
	}

	/**
	 * Affecte l'identifiant du contexte.<br>
	 *
	 * @param id l'identifiant du contexte.
	 */
	public final void setId( int id ) {
		this.id = id;
	}

	/**
	 * Retourne la chaine de caractères représentant le contexte.<br>
	 * Généralement utilisé pour les logs.<br>
	 *
	 * @return la chaine de caractères représentant le contexte.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append( String.valueOf( id ) ).append( separator ).append( element != null ? element
				.getName()
				: "" ).append( separator ).append( tag ).toString();
	}

	/**
	 * Retourne l'identifiant du contexte associé.<br>
	 *
	 * @return identifiant du contexte associé.
	 */
	public final int getId() {
		return id;
	}

	/**
	 * Retourne le projet associé au contexte.<br>
	 *
	 * @return le projet associé au contexte.
	 */
	public ProjectElement getProjectElement() {
		return element != null ? element.getElementProjet() : null;
	}

	/**
	 * Ajoute une tâche en attente pour le contexte.<br>
	 *
	 * @param task la tâche à ajouter.
	 */
	public final void addPendingTask( Runnable task ) {
		if( pendingTasks == null ) {
			pendingTasks = new LinkedList<Runnable>();
		}
		pendingTasks.add( task );
	}

	/**
	 * Retourne l'élément graphique associé au contexte.<br>
	 *
	 * @return l'élément graphique associé au contexte.
	 */
	public ChampObjet getElement() {
		return element;
	}

	/**
	 * Retourne la callback associée au contexte.<br>
	 *
	 * @return la callback associée au contexte.
	 */
	public final WDCallback getCallback() {
		return callback;
	}

	/**
	 * Affecte la callback au contexte.<br>
	 *
	 * @param callback la callback à affecter.
	 */
	public final void setCallback( WDCallback callback ) {
		this.callback = callback;
	}

	/**
	 * Libère les ressources associées au contexte.<br>
	 */
	public void clear() {
		element = null;
		errorHandler = null;
		if( pendingTasks != null ) {
			pendingTasks.clear();
			pendingTasks = null;
		}
		if( procedures != null ) {
			procedures.clear();
			procedures = null;
		}
		callback = null;
	}

	private static final String separator = decode( prepare( "" ) );

	/**
	 * Méthode permettant de déchiffrer une chaine de caractères de la classe.<br>
	 *
	 * @param coded
	 *            les caractères cryptés de la chaine.
	 * @return la chaine de caractères décodée.
	 */
	private static String decode( char[] coded ) {
		for( int nB = 0, nC = coded.length; nC > nB; nB++ ) {
			switch( nB % 5 ) {
			case 0:
				coded[nB] = (char)( coded[nB] ^ 0x61 );
				break;
			case 1:
				coded[nB] = (char)( coded[nB] ^ 0x0b );
				break;
			case 2:
				coded[nB] = (char)( coded[nB] ^ 0x62 );
				break;
			case 3:
				coded[nB] = (char)( coded[nB] ^ 0x71 );
				break;
			default:
				coded[nB] = (char)( coded[nB] ^ 0x1e );
			}
		}
		return new String( coded ).intern();
	}

	/**
	 * Retourne la chaine encodée sous forme de tableau.<br>
	 *
	 * @param coded
	 *            la chaine encodée.
	 * @return le tableau de caractères.
	 */
	private static char[] prepare( String coded ) {
		char[] chars = coded.toCharArray();
		if( chars.length == 1 ) {
			// Cas d'une chaine d'un seul caractère
			chars[0] = (char)( chars[0] ^ 0x1e );
		}
		return chars;
	}
}
