/*
 * Traversal cursor over a collection source that also checks the type of each element it reaches.
 * After the base check of the current element, checkType is asked about the element class of the
 * owning collection. A null answer raises an error that names the element's type and the
 * collection's declared type.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class TypeCheckingCursor extends CollectionParcours
{
	/**
	 * Decoded once when the class loads and reused for every type error.
	 */
	private static final String errorFormat = decryptString(toKeyChars(""));
	/**
	 * Supplies the expected element class and type code; the source being iterated is handed to
	 * the base cursor separately.
	 */
	final AbstractCollection collection;

	TypeCheckingCursor(AbstractCollection collection, IWDCollection src, WDObjet deb_p, WDObjet fin_p, WDObjet limite_p, boolean reverse_p, boolean limitType_p) 
	{
		super(src,deb_p,fin_p,limite_p,reverse_p,limitType_p);
		this.collection = collection;
	}
	
	@Override
	protected void checkCurrentElement() 
	{
		super.checkCurrentElement();
		// L'élément courant doit être du type des éléments de la collection
		if(currentElement.checkType(collection.getElementClass()) == null)
		{
			WDErreurManager.raiseError(
					MessageFormatter.formatMessage(
							errorFormat,
							currentElement.getNomType(),
							DataConversions.getTypeName(collection.getTypeCode())));
		}
	}
	
	// Décodage XOR avec une clé cyclique de 5 caractères
	private static String decryptString(char[] p)
	{
		int i;
		int fin;
		for(i = 0, fin = p.length; fin > i; i++) {
			p[i] = (char)(p[i] ^ (char) ((i%5==0)?2:(i%5==1)?32:(i%5==2)?13:(i%5==3)?103:87));
		}
		return new String(p).intern();
	}
	
	private static char[] toKeyChars(String s)
	{
		char[] p = s.toCharArray();
		if(p.length == 1) p[0] ^= 0x57;
		return p;
	}
}
