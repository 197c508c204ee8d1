/*
 * Route drawn as a geodesic polyline. The constructor fills in defaults, folds the opacity into
 * the colour's alpha and adds the line to the map; removeFromMap takes the line off and clears the
 * id.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.UUID;

class PolylineOverlay implements RouteOverlay {

	private Polyline polyline = null;

	private String overlayId = UUID.randomUUID().toString();

	@Override
	public void removeFromMap() {
		overlayId=null;
		if(polyline!=null) {
			polyline.remove();
			polyline = null;
		}
	}

	public PolylineOverlay(List<LatLng> points,GoogleMap m_map,int color,int opacity,int width) {
		if(color==-1)					
			color = DEFAULT_COLOR;
		if(opacity==-1)
			opacity = DEFAULT_OPACITY;
		// Opacity is a percentage clamped to 0–100 and scaled to 0–255; the default 60 gives 153.
		opacity = Math.max(0,Math.min(100,opacity));
		opacity = (int)(opacity * 2.55d);
		if(opacity<0xFF) { // transparence dans cette route?
			// The alpha byte is replaced by the scaled opacity, and the RGB bytes are kept.
			color = (opacity << 24) | (color & 0xFF0000) | (color & 0xFF00) | (color & 0xFF);
		}
		
		width = Math.max(1,(width==-1) ? DEFAULT_WIDTH : width);
		final PolylineOptions options = new PolylineOptions().addAll(points).color(color).geodesic(true).width(width);
		// With no map nothing is drawn, and removeFromMap has nothing to remove.
		if(m_map!=null)
			polyline = m_map.addPolyline(options);
	}
	
	@Override
	public String getId() {
		return overlayId;
	}
	
}
