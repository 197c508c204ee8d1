/*
 * Contract a collection value must meet: adding elements at a position, at the end, by push or
 * insert or from a traversal; lookups by position or by name; swapping, replacing and removing
 * elements; and resetting traversal. Its size is reported as a long by size2.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IParcourable;

public interface IWDCollection extends IParcourable
{
	
	public static final int DEFAULT = 1;
	
	public int addElements(int nPos_p, WDObjet[] tElements_p);
	
	public int pushElement(WDObjet oElement_p);
	
	public int insertElement(WDObjet oElement_p,int nFin_p);
	
	public int addFromParcours(Callbackable oSrc_p,int nType_p,int nStartIdx_p,WDObjet[] aOccurrenceFilter_p);

	public int appendElements(WDObjet... oElements_p);
	
	/**
	 * AbstractWDCollection.get(int) reads a null result from this method as an out-of-range
	 * position.
	 */
	public WDObjet getElementAt(long nPos_p);
	
	/**
	 * AbstractWDCollection.getElement passes bPut_p through unchanged, and its one-argument form
	 * sets it to true.
	 */
	public WDObjet getElementByName(String sKey_p, boolean bPut_p);
	
	public void swapElements(int nPos1_p, int nPos2_p);
	
	public void assignFrom(int nStartIdx_p, Callbackable source);
	
	public void replaceElement(WDObjet oElement_p, WDObjet oOldelement_p, int nPos_p);
	
	public void fillElement(WDObjet oElement_p, WDObjet... oKeys_p);
	
	public void clear();
	
	public void removeRange(int fromIndex, int toIndex);
	
	public void addElement(WDObjet oElement_p);
	
	public Class getElementClass();
	
	public int getTypeCode();
	
	public void rewind();
	
	public void invalidate();
	
	public long size2();
	
	boolean isReadOnly();
}
