/*
 * Walks a collection as CollectionParcours does and, after the base check of each current element,
 * tests that the element variable matches the element class of the parent WDJNIArrayProperty. A
 * mismatch is reported through WDErreurManager with the variable's type name and the expected type
 * name; this class itself neither stops nor skips the walk.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class TypeCheckingLoop extends CollectionParcours
{
	private final WDJNIArrayProperty parent;
	private final static String errorFormat =decrypt(stringToChars(""));
	@Override
	protected void checkCurrentElement()
	{
		// The inherited check runs first, so the type test sees the variable as the base class has
		// left it for this element.
		super.checkCurrentElement();
		// on vérifie que le type de la variable correspond avec celui de la collection
		if(variable.checkType(parent.getElementClass())==null)
		{
			// A null from checkType signals a mismatch; the expected name comes from
			// DataConversions applied to the parent's element type code.
			WDErreurManager.reportError(MessageFormatter.getErrorMessage(errorFormat,variable.getNomType(),DataConversions.getTypeName(parent.getElementType())));			
		}
	}

	TypeCheckingLoop(WDJNIArrayProperty pParent,IWDCollection pCollection,WDObjet pDataKey,WDObjet pDataValue,WDObjet pDataDebut,boolean pbHaut,boolean pbBas)
	{
		super(pCollection,pDataKey,pDataValue,pDataDebut,pbHaut,pbBas);
		this.parent =pParent;
	}
	// Décodage par XOR avec une clé qui dépend de la position du caractère
	private final static String decrypt(final char[] pStrToBeDecoded)
	{
		// Each character is XORed in place with one of five keys cycled by index modulo 5, and the
		// result is interned.
		final int lNbBytes=pStrToBeDecoded.length;
		for(int i=0; i<lNbBytes;i++ )
		{
			final int lKey;
			switch(i%5)
			{
				case 0: lKey=44; break;
				case 1: lKey=11; break;
				case 2: lKey=7; break;
				case 3: lKey=77; break;
				default: lKey=51; break;
			}
			pStrToBeDecoded[i]^=lKey;
		}
		return new String(pStrToBeDecoded).intern();
	}
	private final static char[] stringToChars(final String pStr)
	{
		final char[] lCars =pStr.toCharArray();
		if(lCars.length == 1)
		{
			lCars[0]^=0x33;
		}
		return lCars;
	}		
}
