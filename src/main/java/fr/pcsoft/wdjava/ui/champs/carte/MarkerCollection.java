/*
 * Contract for a set of markers shown on a map: add by marker or by address text, remove, clear,
 * refresh and count.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

public interface MarkerCollection {

	public void clear2();
	
	public void add2(WDMarqueur marqueur) throws GeoException;
	
	public void addByAddress(String strAddr) throws GeoException;
	
	public void refresh();
	
	public void remove2(WDMarqueur marqueur) throws GeoException;
	
	public int count();
	
}
