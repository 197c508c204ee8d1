/*
 * Iterates a collection for a `ResourceCollection` and checks each element's type as it goes.
 * After the parent's own check, each current element must convert to the collection's element
 * class. Otherwise an error naming both types is raised through `WDErreurManager`.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class TypeCheckCursor extends CollectionParcours
{
	/**
	 * Format with two arguments: the expected class's simple name, then the element's actual type
	 * name.
	 */
	private static final String errorMessage = decodeChars(toCharArray(""));
	
	final ResourceCollection collection;
	
	  
  /**
   * Vérifie que l'élément courant est du type attendu, sinon déclenche une erreur.
   */
  @Override
  protected void checkCurrentElement()
  {
  	// The parent's check runs first, so `currentElement` is in place before its type is tested.
  	super.checkCurrentElement();
    // A null from `checkType` means the element does not fit the expected class.
    if(currentElement.checkType(collection.getElementClass()) == null)
    {
    	WDErreurManager.raiseError(MessageFormatter.format(errorMessage, collection.getElementClass().getSimpleName(), currentElement.getNomType()));
    }
  }

  /**
   * Iteration bounds, step and flags go unchanged to `CollectionParcours`. `pCollection` only
   * supplies the expected element class.
   */
  TypeCheckCursor(final ResourceCollection pCollection, final IWDCollection pCol, final WDObjet pDeb, final WDObjet pFin, final WDObjet pStep, final boolean pSaleCol, final boolean pSortCol)
  {
    super(pCol, pDeb, pFin, pStep, pSaleCol, pSortCol);
    collection=pCollection;
  }
  
  /**
   * Decodes in place, XORing char i with the key for i % 5, then interns.
   */
  private static String decodeChars(final char[] pEncodedChars)
  {
   for (int i = 0, iLength = pEncodedChars.length; iLength > i; i++)
   {
    final int vMod = i % 5;
    pEncodedChars[i] = (char)(pEncodedChars[i] ^ (vMod == 0 ? 64 : vMod == 1 ? 91 : vMod == 2 ? 100 : vMod == 3 ? 113 : 1));
   }
   return new String(pEncodedChars).intern();
  }
  /**
   * A single-char input gets one more XOR first.
   */
  private static char[] toCharArray(String pString) { final char[] chars=pString.toCharArray(); if (chars.length == 1) { chars[0]^=0x1; } return chars; }
}
