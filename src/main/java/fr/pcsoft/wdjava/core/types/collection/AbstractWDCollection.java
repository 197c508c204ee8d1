/*
 * Base behaviour shared by collection values, built on the IWDCollection primitives that
 * subclasses supply. Keyed reads split two ways: a numeric key goes to get(int), which converts
 * the position with DataConversions.toZeroBased for getElementAt and raises an error when nothing
 * comes back, while any other key goes through getElement to getElementByName. The empty flag, the
 * occurrence count and the next append position are all derived from size2(). The collection acts
 * as its own value, and assigning a value to it directly raises an error instead of copying.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.AllocationUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.parcours.WDParcoursable;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDValeurBase;

public abstract class AbstractWDCollection extends WDValeurBase implements IWDCollection, WDParcoursable
{

	@Override
	public WDObjet get(WDObjet oKey_p)
	{
		if(oKey_p.isNumerique())
			return get(oKey_p.getInt());
		return get(oKey_p.getString());
	}

	@Override
    public WDObjet getProp(EWDPropriete nIDProp_p) 
    {
		// Only the name property is remapped here: PropertyOrdinalMap gives PROP_NOM case 1 and
		// leaves every other ordinal at 0, so all other properties fall through to the superclass.
		switch(PropertyOrdinalMap.ordinalMap[nIDProp_p.ordinal()])
		{
			case 1:
				return new WDChaine("");
		}
		return super.getProp(nIDProp_p);
    }
	
	@Override
	public void setValeur(WDObjet oValeur_p)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[0]));
	}
	

	@Override
	public WDObjet getValeur() 
	{
		return this;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public int getTypeVar()
	{
		return 109;
	}
	
	@Override
	public void fillElement(WDObjet oSrc_p, WDObjet... oKeys_p)
	{
        WDObjet oKey_l = null;
        try
        {
        	// Only the first key is used; any later keys are ignored.
        	if(oKeys_p.length>0) oKey_l = oKeys_p[0];
        }
        catch(Exception e) { throw e; }
        
        WDObjet wdElem_l = null;

	    try
	    {
	    	// With no key, a fresh instance of the element class is created; if that fails, the
	    	// error is logged and the call returns without changing the collection.
	    	wdElem_l = (oKey_l == null)?(WDObjet)getElementClass().newInstance():oKey_l ;
	    }
	    catch(Exception e)
	    {
	        DebugChecks.logError(messages[1], e);
	        return;
	    }
	    // The chosen element is passed, with the source and position 0, to replaceElement, which
	    // does the actual store.
	    replaceElement(wdElem_l, oSrc_p, 0);
	}
	
	@Override
	public WDBooleen getVide()
	{
		return new WDBooleen(size2() == 0);
	}
	
	@Override
	public int appendElements(WDObjet... oElements_p)
	{
		// Example: with 4 elements, size2() returns 4, so the new position is 5; the long size is
		// narrowed to int here.
		int nNouvelleOccurrence_l = (int)size2()+1;
		// The index object becomes the source argument of fillElement and the given elements
		// become its keys, so only the first given element is stored.
		fillElement(AllocationUtils.createIndex(nNouvelleOccurrence_l),oElements_p);
		return nNouvelleOccurrence_l;
	}
	
	@Override
	public WDObjet getElement(String sKey_p)
	{
		return getElement(sKey_p,true);
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.formatLabel(messages[2]);
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(size2());
	}

	@Override
	public void addElement(WDObjet oElement_p)
	{
		pushElement(oElement_p);
	}

	@Override
	public WDObjet get(int nPos_p)
	{
		if(nPos_p<0)
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[4]));
		}
		WDObjet oResult_l = getElementAt(DataConversions.toZeroBased(nPos_p));
		// A null from getElementAt is taken to mean the position is past the end, and the error
		// message receives the requested position and the current size.
		if(oResult_l == null)
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[3],String.valueOf(nPos_p),String.valueOf(size2())));
		}
		return oResult_l;
	}

	@Override
	public WDObjet getElement(String sKey_p, boolean bPut_p)
	{
		return getElementByName(sKey_p,bPut_p);
	}
	
	private static final String[] messages = {
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars("")),
		decryptString(toKeyChars(""))
	};

	// Décodage XOR avec une clé cyclique de 5 caractères
	private static String decryptString(char[] p)
	{
		int i;
		int fin;
		for(i = 0, fin = p.length; fin > i; i++) {
			p[i] = (char)(p[i] ^ (char) ((i%5==0)?37:(i%5==1)?70:(i%5==2)?35:(i%5==3)?87:68));
		}
		return new String(p).intern();
	}
	
	private static char[] toKeyChars(String s)
	{
		char[] p = s.toCharArray();
		if(p.length == 1) p[0] ^= 0x44;
		return p;
	}
	/** Crée un élément vide, du type des éléments de la collection (voir {@link #newItem()}). */
	public WDObjet createElement()
	{
		return newItem();
	}
}
