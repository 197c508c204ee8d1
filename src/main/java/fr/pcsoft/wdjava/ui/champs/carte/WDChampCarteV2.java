/*
 * Drives a Google Maps view as a map field. The constructor builds a MapView with a fixed starting
 * camera, adds it to the container and requests the map asynchronously. When onMapReady delivers
 * the GoogleMap, it applies the gesture settings and map type, attaches the listeners, runs any
 * deferred camera restore and finishes a pending loader. Most operations first call ensureMapReady
 * or check googleMap, and bits of modeFlags select the map type and the gestures and record
 * deferred work. Lifecycle calls other than onCreate reach the MapView only after the map exists.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.persistance.CameraStateStore;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.UiPauser;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.List;

public class WDChampCarteV2
		extends AbstractMapField
		implements OnMapReadyCallback {
	/**
	 * Looked up by index: 0 and 2 are debug messages, 1 is the fallback of getInfoPosition, 3 is a
	 * MapsInitializer method name used through reflection, and 4 is the format for the saved
	 * camera state.
	 */
	private final static String[] texts = {
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars("")),
		decryptChars(toXorChars(""))
	};
	MapView mapView = null;
	/**
	 * Null until onMapReady and null again after release; callers check it or go through
	 * ensureMapReady.
	 */
	GoogleMap googleMap = null;
	/**
	 * Zoom task queued on the main handler by setZoom, kept so that a later setZoom or release can
	 * cancel it.
	 */
	Runnable pendingRunnable = null;
	/**
	 * Set when an animated positionnerCarte starts; while it is set, setZoom posts its work
	 * instead of zooming at once.
	 */
	boolean animationRequested = false;

	/**
	 * Loader started by ensureMapReady while the map is absent; onMapReady finishes it and clears
	 * it.
	 */
	private Loader mapLoader = null;
	boolean mapCreated = false;
	GoogleMapOptions mapOptions = null;

	public WDChampCarteV2() {
		super();

		mapView = createMapView();

		((ViewGroup) getCompConteneur()).addView(mapView);

		// The map arrives later in onMapReady, so googleMap is still null when the constructor
		// returns.
		mapView.getMapAsync(this);
	}

	/**
	 * Returns false at once when called off the main thread without a map. On the main thread it
	 * runs a PlaceholderTask and then checks googleMap again, so it returns true only if the map
	 * was delivered by then. The method is synchronized, so callers enter it one at a time.
	 */
	final synchronized boolean ensureMapReady() {
		if (googleMap == null) {
			if (!UiThread.isMainThread()) {
				return false;
			}
			mapLoader = new PlaceholderTask(this);
			try {
				mapLoader.execute();
			} catch (Exception e) {
				// A failure of the loader is reported and treated as not ready instead of being
				// thrown to the caller.
				WDErreurManager.handleException(e);

				return false;
			}
			if (googleMap == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);

		// onCreate is forwarded as soon as the view exists, while the other lifecycle callbacks
		// below wait for googleMap.
		if (mapView != null) {
			mapView.onCreate(savedInstanceState);
			mapCreated = true;
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);

		// Before onMapReady the call is dropped, which is why onMapReady resumes the view itself.
		if (mapView != null && googleMap != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onLowMemory(Activity activity) {
		super.onLowMemory(activity);

		if (mapView != null && googleMap != null) {
			mapView.onLowMemory();
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);

		if (mapView != null && googleMap != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);

		if (mapView != null && googleMap != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		super.onSaveInstanceState(activity, outState);

		if (mapView != null && googleMap != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void activerEcouteurLongPress() {
		// Only sets bit 0x400; onMapReady reads it to install the long-click listener.
		modeFlags |= 0x400;
	}

	// Prépare une chaîne masquée avant son déchiffrement
	private static char[] toXorChars(String s) {
		// Only a one-character array is changed, XORed with 0x47; an array of any other length is
		// returned as is, and the array is changed in place.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x47;
		}
		return chars;
	}

	// Déchiffre une chaîne masquée par XOR
	private static String decryptChars(char[] chars) {
		// XORs each char with a key that cycles every five positions (119, 118, 88, 67, 71): index
		// 7 uses 7 % 5 = 2, which is key 88. The result is interned.
		for (int i = 0, length = chars.length; length > i; i++) {
			int position = i % 5;
			chars[i] ^= position == 0 ? 119 : position == 1 ? 118 : position == 2 ? 88 : position == 3 ? 67 : 71;
		}
		return new String(chars).intern();
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.champs.carte.AbstractMapField#memoriserPositionCamera()
	 */
	@Override
	protected final void memoriserPositionCamera() {
		// Saves target latitude, longitude, zoom, bearing and tilt in that order for this field,
		// the order restaurerPositionCamera reads back; nothing is saved before the map is ready.
		if (googleMap != null) {
			CameraPosition cameraPosition = googleMap.getCameraPosition();
			String position = StringUtils.format(texts[4],
					new String[]{String.valueOf(cameraPosition.target.latitude),
					String.valueOf(cameraPosition.target.longitude),
					String.valueOf(cameraPosition.zoom),
					String.valueOf(cameraPosition.bearing),
					String.valueOf(cameraPosition.tilt)});
			CameraStateStore.getInstance().saveValue(this, position);
		}
	}

	/**
	 * Méthode utilisée pour restaurer la position et le zoom de la caméra
	 */
	@Override
	protected final boolean restaurerPositionCamera() {
		if (googleMap != null) {
			String position = CameraStateStore.getInstance().loadValue(this);
			if (!StringUtils.isEmpty(position)) {
				CameraPosition.Builder builder = CameraPosition.builder();
				String[] repartiti = StringUtils.split(position);
				// Exactly three fields are read as latitude and longitude scaled by one million,
				// plus a zoom, so 48856558 becomes 48.856558. Any other count is read as plain
				// degrees followed by an optional zoom, bearing and tilt.
				if (repartiti.length == 3) {
					double latitude = DataConversions.parseDouble(repartiti[0]) / 1e6D;
					double longitude = DataConversions.parseDouble(repartiti[1]) / 1e6D;
					double zoom = DataConversions.parseDouble(repartiti[2]);
					builder = builder.target(new LatLng(latitude, longitude)).zoom((float) zoom);
				} else {
					if (repartiti.length >= 2) {
						double latitude = DataConversions.parseDouble(repartiti[0]);
						double longitude = DataConversions.parseDouble(repartiti[1]);
						builder.target(new LatLng(latitude, longitude));
					}

					if (repartiti.length >= 3) {
						builder.zoom((float) DataConversions.parseDouble(repartiti[2]));
					}

					if (repartiti.length >= 4) {
						builder.bearing((float) DataConversions.parseDouble(repartiti[3]));
					}

					if (repartiti.length >= 5) {
						builder.tilt((float) DataConversions.parseDouble(repartiti[4]));
					}
				}
				// The camera jumps without animation, and true is returned whenever a non-empty
				// value was stored, whatever its field count.
				moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()), false, null);

				return true;
			}
		} else {
			// Without a map, bit 0x4000 asks onMapReady to repeat the restore, and false is
			// returned.
			modeFlags |= 0x4000;
		}

		return false;
	}

	/**
	 * Méthode utilisée pour appliquer le zoom
	 *
	 * @param zoom
	 * 		la valeur du zoom
	 */
	final void applyZoom(int zoom) {
		// A zoom of -1 fits the camera to the bounds of the markers, with a padding of 48 units
		// converted to pixels, inside the current size of the MapView. Any other value zooms to
		// that level. With -1 and no bounds, or a marker manager that is not a MarkerCollection2,
		// the camera does not move.
		if (ensureMapReady()) {
			CameraUpdate cameraUpdate = null;
			if (zoom == -1) {
				if (marqueurManager instanceof MarkerCollection2) {
					MarkerCollection2 markerCollection = (MarkerCollection2) marqueurManager;
					LatLngBounds bounds = markerCollection.getBounds();

					if (bounds != null) {
						cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,
								mapView.getWidth(),
								mapView.getHeight(),
								DisplayUtils.unitToPxIntDefault(48.0F, 2));
					}
				}
			} else {
				cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
			}

			if (cameraUpdate != null) {
				moveCamera(cameraUpdate, false, null);
			}
		}
	}

	private final void updateMapType() {
		if (googleMap != null) {
			// The low two bits of modeFlags pick the type, 1 for normal and 2 for hybrid; 0 or 3
			// sets no type and reports through DebugChecks.fail.
			switch (modeFlags & 3) {
				case 1:
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					break;
				case 2:
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					break;
				default:
					DebugChecks.fail(texts[0]);
			}
		}
	}

	private final void updateUiSettings() {
		if (googleMap != null) {
			UiSettings uiSettings = googleMap.getUiSettings();

			// A nonzero etat turns off all gestures, the zoom buttons and the compass. With etat 0
			// each setting follows its own bit: 0x10 zoom, 0x20 scroll, 0x40 rotate, 0x80 tilt,
			// 0x1000 zoom buttons and 0x2000 compass.
			if (etat != 0) {
				googleMap.getUiSettings().setAllGesturesEnabled(false);
				uiSettings.setZoomControlsEnabled(false);
				uiSettings.setCompassEnabled(false);
			} else {
				uiSettings.setZoomGesturesEnabled((modeFlags & 0x10) == 0x10);

				uiSettings.setScrollGesturesEnabled((modeFlags & 0x20) == 0x20);

				uiSettings.setRotateGesturesEnabled((modeFlags & 0x40) == 0x40);

				uiSettings.setTiltGesturesEnabled((modeFlags & 0x80) == 0x80);

				uiSettings.setZoomControlsEnabled((modeFlags & 0x1000) == 0x1000);

				uiSettings.setCompassEnabled((modeFlags & 0x2000) == 0x2000);
			}
		}
	}

	private void moveCamera(
			CameraUpdate cameraUpdate, boolean animated, GoogleMap.CancelableCallback callback) {
		// Does nothing when the map is not ready; the callback is used only for an animated move.
		if (ensureMapReady()) {
			if (!animated) {
				googleMap.moveCamera(cameraUpdate);
			} else {
				googleMap.animateCamera(cameraUpdate, callback);
			}
		}
	}

	private MapView createMapView() {
		// The starting camera is latitude 48.856558, longitude 2.350966 at zoom 3, until a restore
		// or a positioning moves it.
		GoogleMapOptions options = new GoogleMapOptions().camera(CameraPosition.fromLatLngZoom(new LatLng(
				48.856558,
				2.350966), 3.0F));

		mapOptions = options;
		return new ChampMapView(this, ActiviteUtils.getCurrentActivity(), options);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// From here googleMap stays non-null until release.
		this.googleMap = googleMap;

		// The view is resumed here because onResume skipped it while googleMap was null.
		mapView.onResume();

		try {
			// The static MapsInitializer method named by texts[3] is found by reflection and
			// called with the application context; if that method does not exist, the call is
			// skipped.
			MapsInitializer.class.getMethod(texts[3], Context.class).invoke(null,
					ApplicationManager.getInstance().getContext());
		} catch (NoSuchMethodException ignore) {
		} catch (Exception e) {
			if (e instanceof GooglePlayServicesNotAvailableException) {
				DebugChecks.logError(texts[2], e);
			} else {
				throw new RuntimeException(e.getMessage());
			}
		}

		updateUiSettings();

		updateMapType();

		// Only a tracker created before the map became ready is attached here, as its location
		// source.
		if (suiviTracker != null) {
			this.googleMap.setLocationSource((LocationSource) suiviTracker);
		}

		// A new listener each time, so its first callback only records the target.
		this.googleMap.setOnCameraChangeListener(new CameraChangeListener(this));
		if ((modeFlags & 0x400) == 0x400) {
			this.googleMap.setOnMapLongClickListener(new LongClickListener(this));
		}

		// A marker manager created before the map was ready gets its click listener here;
		// creerMarqueurManager attaches it when the map already exists.
		if (marqueurManager != null &&
				marqueurManager instanceof GoogleMap.OnMarkerClickListener) {
			this.googleMap.setOnMarkerClickListener(
					(GoogleMap.OnMarkerClickListener) marqueurManager);
		}

		// A restore asked for before the map existed runs now, and bit 0x4000 is cleared first.
		if ((modeFlags & 0x4000) > 0) {
			modeFlags &= ~0x4000;

			restaurerPositionCamera();
		}

		if (mapLoader != null) {
			// Finishes and drops the loader that ensureMapReady started, if there is one.
			mapLoader.finishWith(null);
			mapLoader = null;

		}
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.champs.carte.AbstractMapField#release()
	 */
	@Override
	public void release() {
		super.release();

		// The queued zoom is cancelled before the references are dropped, so it does not run once
		// the view and map are gone.
		if (pendingRunnable != null) {
			UiThread.getMainHandler().removeCallbacks(pendingRunnable);
			pendingRunnable = null;
		}

		mapView = null;
		googleMap = null;
		mapLoader = null;
	}

	@Override
	public void setModeCarte(int modeCarte) {
		super.setModeCarte(modeCarte);

		// Without a map this does nothing, and onMapReady applies the type later.
		updateMapType();
	}

	@Override
	protected void applyState(int etat) {
		super.applyState(etat);

		// Reapplies the gesture settings for the new etat; before the map exists, onMapReady
		// applies them instead.
		updateUiSettings();
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();

		ViewUtils.updateView(getCompPrincipal());
	}

	/**
	 * Méthode appelée pour créer le gestionnaire des marqueurs
	 */
	@Override
	protected final MarkerCollection creerMarqueurManager() {
		MarkerCollection2 markerCollection2 = new MarkerCollection2(this);

		// When the map already exists the collection becomes the marker-click listener now;
		// otherwise onMapReady attaches it.
		if (googleMap != null) {
			googleMap.setOnMarkerClickListener(markerCollection2);
		}

		return markerCollection2;
	}

	@Override
	public void setAvecZoom(boolean avecZoom) {
		super.setAvecZoom(avecZoom);

		// With no map yet, nothing is applied to the zoom buttons here.
		if (googleMap != null) {
			googleMap.getUiSettings().setZoomControlsEnabled(avecZoom);
		}
	}

	@Override
	public void appliquerVisibilite(boolean changeVisible) {
		super.appliquerVisibilite(changeVisible);

		// Visibility is applied by detaching the MapView from its container or attaching it again;
		// attaching it outside a layout change also calls UiPauser.pause.
		ViewGroup parent = (ViewGroup) mapView.getParent();
		if (changeVisible && parent == null) {
			((ViewGroup) getCompConteneur()).addView(mapView);
			if (!isChangementAgencementEnCours()) {
				UiPauser.pause();
			}
		} else if (!changeVisible && parent != null) {
			parent.removeView(mapView);
		}
	}

	@Override
	public View getCompPrincipal() {
		return mapView;
	}

	/**
	 * Méthode utilisée pour créer l'objet de gestion du suivi en temps réel
	 */
	@Override
	protected LocationTracker creerTracker() {
		return new ProviderLocationTracker(this);
	}

	@Override
	public void positionnerCarte(WDObjet value, boolean animation, Callbackable recallPre)
			throws GeoException {
		if (ensureMapReady()) {
			WDCallback cbAnim = null;
			if (recallPre != null) {
				// The callback is looked up before resolving, so a failed resolve can still report
				// to it.
				cbAnim = WDCallback.getCallback(recallPre, -1, true);
			}

			LatLng position = null;

			try {
				position = (new LatLngBuilder(null).resolve(value));
			} catch (GeoException e) {
				// With a callback, a position that cannot be resolved makes the callback run
				// synchronously with false, and the method returns; without a callback the
				// GeoException is thrown to the caller.
				if (cbAnim != null) {
					// On effectue l'appel en synchrone
					try {
						cbAnim.execute(new WDObjet[]{new WDBooleen(false)});
						return;
					} catch (Exception erreur) {
						WDErreurManager.handleException(erreur);
					}
				} else {
					throw e;
				}
			}

			CameraAnimationCallback cb = null;
			if (animation) {
				// An animated move marks animationRequested, so later setZoom calls are posted
				// instead of fighting the animation; the callback goes to CameraAnimationCallback.
				animationRequested = true;
				cb = new CameraAnimationCallback(this, cbAnim);
			}

			moveCamera(CameraUpdateFactory.newLatLng(position), animation, cb);
		}
	}

	@Override
	protected RouteOverlay creerItineraire(
			WDObjet desc, int longueur, int couleur, int couleurSurbrillance, int borderSize)
			throws GeoException {

		if (ensureMapReady()) {
			List<LatLng> etapes = construireEtapesItineraire(desc,
					new LatLngBuilder(null),
					longueur);

			// A couleur of -1 is passed on as -1 and any other value is converted to an Android
			// color, while couleurSurbrillance is passed unconverted. Null is returned when the
			// map is not ready.
			return new PolylineOverlay(etapes,
					googleMap,
					(couleur != -1) ? ColorConverter.toAndroidColor(couleur) : -1,
					couleurSurbrillance,
					borderSize);
		}

		return null;
	}

	@Override
	public WDGeoPosition getPositionCentrale() {
		if (ensureMapReady()) {
			CameraPosition cameraPosition = googleMap.getCameraPosition();

			WDGeoPosition geoPosition = new WDGeoPosition(cameraPosition.target.latitude,
					cameraPosition.target.longitude);
			// Only a centre read from the map is marked valid; the fallback below is a default
			// WDGeoPosition.
			geoPosition.setValid(true);
			return geoPosition;
		}

		return new WDGeoPosition();
	}

	@Override
	public WDGeoPosition getInfoXY(int x, int y) {
		if (ensureMapReady()) {
			// Converts screen pixels to coordinates through the map projection; unlike
			// getPositionCentrale, the result is not marked valid.
			LatLng latLng = googleMap.getProjection().fromScreenLocation(new Point(x, y));
			if (latLng != null) {
				return new WDGeoPosition(latLng.latitude, latLng.longitude);
			}
		}

		return new WDGeoPosition();
	}

	@Override
	public String getInfoPosition(WDGeoPosition position) {
		if (ensureMapReady()) {
			Location loc = position.toLocation();

			Point point = googleMap.getProjection().toScreenLocation(new LatLng(loc.getLatitude(),
					loc.getLongitude()));
			if (point != null) {
				// Screen pixels are joined by a tab, so point (120, 45) gives "120\t45"; texts[1]
				// is returned when the map or the point is unavailable.
				return point.x + "\t" + point.y;
			}
		}

		return texts[1];
	}

	@Override
	public WDObjet getZoom() {
		// Reads the map directly without ensureMapReady, giving 0 before the map is ready.
		double zoom = 0.0D;
		if (googleMap != null) {
			zoom = googleMap.getCameraPosition().zoom;
		}

		return new WDEntier4(zoom);
	}

	@Override
	public void setZoom(int zoomLevel) {
		// Any zoom still queued is cancelled first, so only the latest level is applied.
		if (pendingRunnable != null) {
			UiThread.getMainHandler().removeCallbacks(pendingRunnable);
			pendingRunnable = null;
		}

		// A bounds zoom needs the view's size, so the zoom is posted to the main handler while the
		// view has no layout yet or an animated positioning was requested.
		if (!ViewCompat.isLaidOut(mapView) || animationRequested) {
			pendingRunnable = new ZoomWhenLaidOutRunnable(this, zoomLevel);
			UiThread.getMainHandler().post(pendingRunnable);
		} else {
			applyZoom(zoomLevel);
		}
	}

	@Override
	public void snapshot(Callbackable recall) {
		// The callback is looked up before the readiness check; without a map no snapshot is taken
		// and the callback is not run.
		WDCallback cb = WDCallback.getCallback(recall, -1, true);

		if (ensureMapReady()) {
			googleMap.snapshot(new MapSnapshotCallback(this, cb));
		}
	}

	@Override
	public void setInfoTraficRoutier(boolean infoTrafic) {
		super.setInfoTraficRoutier(infoTrafic);

		// Goes through ensureMapReady, so on the main thread it can start the loader instead of
		// just skipping as setAvecZoom does.
		if (ensureMapReady()) {
			googleMap.setTrafficEnabled(infoTrafic);
		}
	}
}
