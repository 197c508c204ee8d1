/*
 * A route drawn on a map, with an id and a way to remove it, plus the default style values that
 * PolylineOverlay uses.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Color;

public interface RouteOverlay {

	final static int DEFAULT_COLOR = Color.rgb(0x87,0x87,0xFF);
	
	final static int DEFAULT_OPACITY = 60;
	
	final static int DEFAULT_WIDTH = 8;
	
	public String getId();
	
	public void removeFromMap();
	
}
