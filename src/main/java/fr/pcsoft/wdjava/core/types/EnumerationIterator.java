/*
 * Walks the values of a WDEnumeration one at a time: the constructor gathers them by reflection
 * into a sorted list without repeated ordinals, then each testParcours call advances a zero-based
 * cursor. The cursor starts at -1, so testParcours must return true before getVariableParcours or
 * getElementCourant is read.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedList;

class EnumerationIterator implements IWDParcours {
	final WDEnumeration owner;
	final boolean ordreCroissant;
	final WDObjet variableParcours;
	final WDObjet variableRepere;
    private int repere;
    private LinkedList<WDEnumeration.EnumValue> liste;
    
	@Override
	public Object getElementCourant() {
		return getVariableParcours();
	}
	
	@Override
	public void finParcours() {
		// rien
	}
	
	@Override
	public WDObjet getSource() {
		return owner;
	}
	
	@Override
	public boolean testParcours() {
		repere++;
			// Both variables, when given, receive the cursor passed through
			// DataConversions.toOneBased; once the cursor passes the last index the call returns
			// false and the variables keep their last values.
			if((repere>=0)&&(repere<liste.size())){
				if(variableParcours!=null){
					variableParcours.setValeur(DataConversions.toOneBased(repere));
				}
				if(variableRepere!=null){
					variableRepere.setValeur(DataConversions.toOneBased(repere));
				}
				return true;
			}
		return false;
	}
	
	@Override
	public void release() {
		if(liste!=null)liste.clear();
	}
	
	EnumerationIterator(WDEnumeration source, boolean ordreCroissant,WDObjet varParcours,WDObjet varPosition){
		owner = source;
		this.ordreCroissant = ordreCroissant;
		variableParcours = varParcours;
		variableRepere = varPosition;
		repere = -1;
		liste = new LinkedList<WDEnumeration.EnumValue>();
		WDEnumeration.EnumValue evTmp;
		try {
			// les valeurs de l'énumération sont ses champs statiques de type EnumValue
			for (Field f : owner.getClass().getFields()) {
				try{
					if(Modifier.isStatic(f.getModifiers())){
						// Only fields declared exactly as EnumValue are kept; the requested order
						// decides whether each is appended or prepended before sorting.
						if (f.getType() == WDEnumeration.EnumValue.class) {
							evTmp = ((WDEnumeration.EnumValue) f.get(null));
							if(ordreCroissant){
								liste.addLast(evTmp);
							}else {
								liste.addFirst(evTmp);
							}
						}
					}
				}catch(Exception e){
					throw e;
				}
			}
			Collections.sort(liste, new EnumValueComparator(this));
			// suppression des doublons consécutifs après le tri
			for(int i = liste.size()-1;i>=1;i--){
				try{
					if(liste.get(i).ordinal==liste.get(i-1).ordinal) {
						liste.remove(i);
					}
				}catch(Exception e){
					throw e;
				}
			}
		}
		catch (Exception e) {
			// Any reflection or comparison failure is swallowed, leaving the list with whatever
			// was collected so far.
			; // nothing
		}
	}
	
	@Override
	public void reset() {
		repere = -1;
	}

	@Override
	public int getIndex() {
		return repere;
	}

	@Override
	public WDObjet getVariableParcours() {
		return liste.get(repere);
	}
}
