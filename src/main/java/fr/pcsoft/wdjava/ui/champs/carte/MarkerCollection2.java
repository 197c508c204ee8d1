/*
 * Keeps the markers of a map field as a list of MapMarker entries found by name, and creates each
 * entry on the field's GoogleMap with the field's marker image. add2 replaces the marker that has
 * the same name and fails if there is none. remove2 adds a new marker and fails if the name is
 * already taken. addByAddress removes the marker with that name. Every removal releases the
 * MapMarker before dropping it, and clicks on the map are routed back to the matching entry.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

import java.util.ArrayList;

/**
 * Collection de marqueurs à afficher sur la carte.
 */
public class MarkerCollection2 extends ArrayList<MapMarker>
	implements MarkerCollection,GoogleMap.OnMarkerClickListener
{
   /**
    * Error message templates formatted with the marker name: index 1 is used when no marker has
    * the name, and index 0 when one already has it.
    */
   private static final String[] messages = {
         decode(prepare("")), //$NON-NLS-1$
		 decode(prepare("")), //$NON-NLS-1$
   };
   
	/**
	 * Map field that supplies the readiness check, the GoogleMap and the marker image, and that
	 * receives the click actions.
	 */
	final WDChampCarteV2	champ;

	/**
	 * Constructeur de {@link MarkerCollection2}
	 */
	public MarkerCollection2(WDChampCarteV2 carte)
	{
		super();
		champ=carte;
	}
	
	@Override
	public int count() {
		return size();
	}

	@Override
	public void add2(WDMarqueur marqueur) throws GeoException {
		// When the map is not ready, nothing is changed and no error is raised.
		if (champ.ensureMapReady()) {
			int index = indexOfMarker(marqueur.getNom());
			if (index<0) {
				throw new GeoException(MessageFormatter.format(messages[1], marqueur.getNom()));
			} else {
				// remove returns the entry, which is released so its map resources are freed
				// before the replacement is created.
				MapMarker m = remove(index);
				// Nettoyer les ressources associées
				m.release();
			}
			// The replacement goes to the end of the list, so replacing a marker moves it last:
			// with A, B, C, replacing A gives B, C, A.
			add(createMarkerItem(marqueur));
		}
	}

	@Override
	@SuppressWarnings("nls")
	public void remove2(WDMarqueur marqueur) throws GeoException
	{
		String nom=marqueur.getNom();
		// The name check runs before the readiness check, so a taken name fails even when the map
		// is not ready.
		if (indexOfMarker(nom)>=0)
		{
			throw new GeoException(MessageFormatter.format(messages[0], nom)); 						
		}
		
		if (champ.ensureMapReady())
		{
			// ajout du nouveau marqueur à la collection
			add(createMarkerItem(marqueur));
		}		
	
	}

	@Override
	public void addByAddress(String lieu) throws GeoException {
		// Unlike add2 and remove2, this method makes no map readiness check.
		int index = indexOfMarker(lieu);
		if (index>=0) {
			MapMarker m = remove(index);
			// Nettoyer les ressources associées
			m.release();
		} else {
		   throw new GeoException(MessageFormatter.format(messages[1], lieu));
			
		}
	}

	@Override
	public void clear2() {
		if (!isEmpty())
		{
			// Each entry is released before the list is emptied, so none keeps its map resources.
			for(MapMarker m:this) {
				// Nettoyer les ressources associées
				m.release();
			}
			clear();
		}
	}

	@Override
	public void refresh() {
		// A refresh only removes and releases every marker.
		clear2();
		
	}

	private final MapMarker createMarkerItem(WDMarqueur marqueur) {
		// champ.googleMap and champ.imageDrawable are read at call time, so the entry uses the map
		// and image current at that moment.
		return new MapMarker(marqueur,champ.googleMap,champ.imageDrawable);
	}
	
	private int indexOfMarker(String nomMarqueur)
	{
		// Linear search that returns the index of the first entry whose name compares equal under
		// StringUtils.compare with option 20, or -1 when none does, which includes an empty list.
		int i=0;
		for(MapMarker position:this)
		{
			if(StringUtils.compare(position.getNom(),nomMarqueur,20)==0)
			{
				return i;
			}
			i++;
		}
		return -1;
	}
	
	
	/**
	 * Permet de déterminer le zoom à utiliser par défaut en prenant
	 * en compte l'ensemble des éléments à afficher. 
	 * @return
	 */
	public final LatLngBounds getBounds() {
		
		// With no markers there is nothing to frame, so null is returned instead of bounds.
		if (isEmpty()) {
			return null;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for(MapMarker m:this) {
			// Entries whose Google marker is null are left out of the bounds.
			if (MapMarker.getMarker(m)!=null) {
				builder.include(MapMarker.getMarker(m).getPosition());
			}
		}
		return builder.build();
	}

	@Override
   public boolean onMarkerClick(Marker marker)
   {
	   // Only the first entry whose Google marker equals the clicked one runs its click action.
	   for(MapMarker m:this) {
	   	if (marker.equals(MapMarker.getMarker(m))) {
	   		m.launchActionClic(champ);
	   		break;
	   	}
	   }
	   // Returning true tells Google Maps that the click is consumed, so its default camera move
	   // and info window are skipped, even when no entry matched.
	   return true;
   }

	/**
	 * Déchiffre une chaîne préparée par {@link #prepare(String)}.
	 */
	private static String decode(char[] chars)
	{
		// Each character is XORed with a key chosen by its index modulo 5, so the five keys
		// repeat: indexes 0 and 5 use 70, and index 6 uses 79.
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i%5)
			{
				case 0 :	key=70;
							break;
				case 1 :	key=79;
							break;
				case 2 :	key=4;
							break;
				case 3 :	key=45;
							break;
				default :	key=32;
							break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		// intern returns the shared canonical instance of the resulting string.
		return new String(chars).intern();
	}

	/**
	 * Prépare une chaîne chiffrée pour {@link #decode(char[])}.
	 */
	private static char[] prepare(String s)
	{
		char[] chars=s.toCharArray();
		// Only a one-character input gets an extra XOR with 32 on its single character before
		// decode runs.
		if (chars.length == 1)
			chars[0]^=32;
		return chars;
	}
}
