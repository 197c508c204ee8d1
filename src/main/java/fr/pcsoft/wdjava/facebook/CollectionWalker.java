package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcoureur propre aux collections de permissions Facebook.
 */
class CollectionWalker extends CollectionParcours {
	
	private static final String errorMessage=decrypt(toCharBuffer(""));

	final PermissionCollection owner;
	
	/**
	 * Construit un nouveau parcoureur de collection de permissions Facebook.
	 * @param _owner
	 * 		Collection parcourue par l'itérateur.
	 * @param _collection
	 * 		Collection transmise au parcours.
	 */
	CollectionWalker(PermissionCollection _owner,IWDCollection _collection, WDObjet _startRecord,WDObjet _nbCount,WDObjet _pasTraitementSurMot,boolean _bParcourirSurPlace,boolean _appliquerFiltreSurRuptures){
		super(_collection, _startRecord, _nbCount, _pasTraitementSurMot, _bParcourirSurPlace, _appliquerFiltreSurRuptures);

		owner=_owner;
	}
	
	@Override
	protected void checkCurrentElement() {
		super.checkCurrentElement();
		// L'élément doit être du type des éléments de la collection
		if (currentElement.checkType(owner.getElementClass())==null) {
			WDErreurManager.raiseError(MessageFormatter.formatMessage(errorMessage, currentElement.getNomType(), DataConversions.getTypeName(owner.getTypeCode())));
		}
	}
	
	// Décodage des chaînes chiffrées (XOR avec une clé de 5 caractères)
	private static String decrypt(char[] pCrypted) {
		for (int i=0, iCount=pCrypted.length;iCount>i;i++){
			int iMod=i%5;
			pCrypted[i]=(char) (pCrypted[i] ^ (iMod==0 ? 10 : iMod==1 ? 60 : iMod==2 ? 12 : iMod==3 ? 44 : 69));
		}
		return new String(pCrypted).intern();
	}
	
	private static char[] toCharBuffer(String _psBuffer) {
		char[] t = _psBuffer.toCharArray();
		if (t.length == 1) {
			t[0]^=69;
		}
		return t;
	}
	
	

}
