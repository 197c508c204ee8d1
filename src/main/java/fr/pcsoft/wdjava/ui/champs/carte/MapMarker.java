/*
 * Map-side copy of a marker. The constructor copies the WDMarqueur, builds marker options from its
 * image, position and alignment, and adds the marker to the given map. release removes it from the
 * map again, and getMarker exposes it to other classes in the package.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.images.ImageOptions;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

class MapMarker extends WDMarqueur {
	/**
	 * Tag passed to the debug check that the marker has a position.
	 */
	private static final String debugTag = decrypt(toCharsForDecode(""));

	/**
	 * Null until the constructor adds the marker to the map, and null again after release.
	 */
	private Marker marker = null;
	
	@Override
	public void release() {
		super.release();
		// Guards against a second removal when release is called more than once.
		if(marker!=null) {
			marker.remove();
			marker = null;
		}
	}

	public MapMarker(WDMarqueur m,GoogleMap map,Drawable d) {
		super(m);

		MarkerOptions options = new MarkerOptions();
		// The marker's own image, scaled to the screen density, takes priority over the drawable
		// passed in; if it fails to load, the passed drawable is kept.
		if(!StringUtils.isEmpty(image)) {
			ImageOptions o = DrawableLoader.createOptions();
			o.inScaled = true;
			o.inTargetDensity = DisplayUtils.getDensityDpi();
			Drawable nd = DrawableLoader.loadDrawable(image,o);
			if(nd!=null)
				d = nd;
		}
		// Only bitmap drawables become icons; for any other drawable, or none, the map's default
		// icon is used.
		if(d!=null && d instanceof BitmapDrawable)
			options.icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)d).getBitmap()));
		options.draggable(false);
		
		final WDGeoPosition position = (WDGeoPosition)m.getProp(EWDPropriete.PROP_POSITION).checkType(WDGeoPosition.class);
		DebugChecks.assertNotNull(position,debugTag);
		// Without a position the options carry none; the debug check above flags that case.
		if(position!=null)
			options.position(new LatLng(position.getLocation().getLatitude(),position.getLocation().getLongitude()));
		
		// The anchor is the fraction of the icon, measured from its top-left, that sits on the
		// position: 1 centres the top edge, 4 the left edge, 3 the right edge, 2 the middle, and
		// any other value the bottom centre.
		switch(m.getAlignement()) {
			case 1:
				options.anchor(0.5f,0f);
				break;
			case 4:
				options.anchor(0f,0.5f);
				break;
			case 3:
				options.anchor(1f,0.5f);
				break;
			case 2:
				options.anchor(0.5f,0.5f);
				break;
			default: {
				options.anchor(0.5f,1f);				
			} break;			
		}
		marker = map.addMarker(options);
	}

	static Marker getMarker(MapMarker mapMarker) {
		return mapMarker.marker;
	}
	
  private static String decrypt(char[] c) {
    int l = c.length;
    for (int i = 0; l > i; i++) {
      char c2 = c[i];
      int j = i % 5;
      c[i] = (char) (c2 ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 32 : 51 : 99 : 88 : 77));
    }
    return new String(c).intern();
  }

  private static char[] toCharsForDecode(String s) {
    char[] c = s.toCharArray();
    int i = c.length;
    if (i == 1){
      c[0] = (char) (c[0] ^ '\u0020');
      return c;
    }
    return c;
  }
}
