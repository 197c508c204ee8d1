/*
 * Exposes the permissions stored in a session's SessionData as a collection of strings for the
 * core collection framework. Reads go through size2 and getElementAt to SessionData's combined
 * indexing, where read permissions come first and publish permissions follow. Additions from
 * setValeur, insertElement and pushElement all go through addPermission, which files each string
 * into the read or publish list. Most structural edits raise an error, while rewind empties both
 * lists. Iteration uses a CollectionWalker that checks each element against this collection's
 * element class.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Implémentation d'une collection virtuelle des permissions accordées à une session Facebook.
 */
class PermissionCollection extends AbstractWDCollection {
	
	private final static String messages3= decryptString(toKeyChars("")); ;
	
	/**
	 * Session whose sessionData backs every read and write; the collection keeps no elements of
	 * its own, so it always reflects the session's current SessionData.
	 */
	final WDFBSession session;

	/**
	 * Construit une nouvelle instance de PermissionCollection.
	 * @param _session
	 * 			Session de la collection
	 */
	PermissionCollection(WDFBSession _session) {
		super();
		session=_session;
	}
	
	/**
	 * Elements are strings, so the default string type code is used; newElement allocates with it
	 * and CollectionWalker's error message names it.
	 */
	@Override
	public int getTypeCode() {
		return WDChaine.getDefaultType();
	}

	/**
	 * Each unsupported operation raises the same error, formatted with this collection's type
	 * name, without touching the session.
	 */
	@Override
	public void invalidate() {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
	}

	@Override
	public long size2() {
		// Combined count of both lists, e.g. 2 read and 1 publish permissions give 3.
		return session.sessionData.getPermissionCount();
	}

	@Override
	public WDObjet newElement() {
		return ObjectAllocator.allocate(getTypeCode());
	}

	@Override
	public void clear() {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
	}

	/**
	 * The long index is narrowed to int; with read [a, b] and publish [c], index 2 maps to c, and
	 * any index past both lists makes getPermission return null.
	 */
	@Override
	public WDObjet getElementAt(long _iIndex) {
		return ObjectAllocator.allocateString(session.sessionData.getPermission((int) _iIndex));
	}

	@Override
	public void assignFrom(int _iIndex, Callbackable _sourceObject) {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
	}

	@Override
	public void setValeur(WDObjet _source) {
		// A collection source is appended element by element through addPermission, so existing
		// permissions are kept rather than replaced; any other source goes to the base class.
		IWDCollection tmpColl=_source.<IWDCollection>checkType(IWDCollection.class);
		if (tmpColl!=null) {
			// The source size is narrowed to int before looping.
			int iCount=(int) tmpColl.size2();
			for (int i=0;iCount>i;i++){
				session.sessionData.addPermission(tmpColl.getElementAt(i).getString());
			}
		} else {
			
			super.setValeur(_source);
		}
	}

	/**
	 * Elements have no names, so lookup by name gives null.
	 */
	@Override
	public WDObjet getElementByName(String pName, boolean pbAsProp) {
		return null;
	}

	/**
	 * CollectionWalker compares each iterated element against this class.
	 */
	@Override
	public Class getElementClass() {
		return WDChaine.class;
	}
	
	/**
	 * Nothing to free here, since the permission lists belong to the session's SessionData.
	 */
	@Override
	public void release() {
	}

	/**
	 * The collection is passed both as owner and as iterated collection, so the walker checks
	 * elements against this collection's element class and type code.
	 */
	@Override
	public IWDParcours createParcours(WDObjet _start, WDObjet _nbCount,WDObjet _step, WDObjet _parcoursEtat,boolean _parcoursSurPlace,boolean filterOnRupture) {
		return new CollectionWalker(this,this, _start, _nbCount,_step,_parcoursSurPlace,filterOnRupture);
	}

	/**
	 * The element is appended through addPermission whatever _iIndex is, and the result is the new
	 * total count.
	 */
	@Override
	public int insertElement(WDObjet _elementToInsert, int _iIndex) {
		session.sessionData.addPermission(_elementToInsert.getString());
		return session.sessionData.getPermissionCount();
	}

	@Override
	public int pushElement(WDObjet _elementToPush) {
		session.sessionData.addPermission(_elementToPush.getString());
		return 1;
	}

	@Override
	public void removeRange(int _iPositionForFirst,int _iCount) {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
	}

	@Override
	public void replaceElement(WDObjet _elementToInsert,WDObjet _pos, int _nbRemove) {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
	}

	@Override
	public int addElements(int _nbElements, WDObjet[] _listElements) {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
		return 0;
	}

	/**
	 * Empties both lists in SessionData but keeps the list objects.
	 */
	@Override
	public void rewind() {
		session.sessionData.clearPermissions();
	}

	@Override
	public int addFromParcours(Callbackable parcoursCur, int posDest,int nbrMax, WDObjet[] dataToAdd) {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
		return 0;
	}

	@Override
	public void razVariable() {
		
	}

	@Override
	public void swapElements(int _positionOfFirst,int _positionOfSecond) {
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages3,getNomType()));
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
	
	
	// Décodage des chaînes chiffrées (XOR avec une clé de 5 caractères)
	private static String decryptString(char[] pCrypted) {
		for (int i=0, iCount=pCrypted.length;iCount>i;i++){
			int iMod=i%5;
			pCrypted[i]=(char) (pCrypted[i] ^ (iMod==0 ? 18 : iMod==1 ? 19 : iMod==2 ? 68 : iMod==3 ? 80 : 89));
		}
		return new String(pCrypted).intern();
	}
	private static char[] toKeyChars(String _psKey) {
		char[] t = _psKey.toCharArray();
		if (t.length == 1) {
			t[0] ^= 89;
		}
		return t;
	}
	
}
