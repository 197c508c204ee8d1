package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Objet n'autorisant aucune référence.<br>
 */
final class NoRefContext extends BaseObject {
	private static final String message = decode( prepare( "" ) );

	/**
	 * Déclenche une erreur : aucune référence n'est autorisée.<br>
	 *
	 * @return toujours <code>null</code>.
	 */
	@Override
	public WDObjet getRefProxy() {
		WDErreurManager.raiseError( MessageFormatter.getMessage( message, new String[0] ) );
		return null;
	}

	/**
	 * Aucune ressource à libérer.<br>
	 */
	@Override
	public void release() {}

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
				coded[nB] = (char)( coded[nB] ^ 0x10 );
				break;
			case 1:
				coded[nB] = (char)( coded[nB] ^ 0x0e );
				break;
			case 2:
				coded[nB] = (char)( coded[nB] ^ 0x35 );
				break;
			case 3:
				coded[nB] = (char)( coded[nB] ^ 0x53 );
				break;
			default:
				coded[nB] = (char)( coded[nB] ^ 0x51 );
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
			chars[0] = (char)( chars[0] ^ 0x51 );
		}
		return chars;
	}
}
