/*
 * Base map field that keeps the state every map implementation shares and leaves the map engine to
 * subclasses through abstract factories and positioning methods. Bit flags in modeFlags hold the
 * map type, traffic and zoom settings; markers go through a lazily created MarkerCollection, and
 * drawn routes are kept in a list so they can be found by id or all removed from the map together.
 * Route steps are either resolved locally or turned into a text request that a RouteLoadTask runs.
 * Once initialisation registers the field with its window, activity pause and resume stop and
 * restart an active LocationTracker, and release tears everything down.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import fr.pcsoft.wdjava.api.WDAPICarte;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.NamedException;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.images.ImageOptions;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Classe de base des champs carte.
 */
@ClassAnnotation(types = WDAPICarte.class)
public abstract class AbstractMapField extends ChampBase implements ActivityEventListener {

	/**
	 * Types de carte.
	 */
	public final static int MODE_SATELLITE = 1;
	/**
	 * Map type values are read back through MODE_MASK, which keeps only the two low bits of
	 * modeFlags.
	 */
	public final static int MODE_STREET = 2;
	public final static int MODE_HYBRID = 3;
	public final static int MODE_ROUTE = 4;
	protected final static int MODE_TRAFFIC = 0x0002;
	/**
	 * Masque du type de carte dans les flags.
	 */
	protected final static int MODE_MASK = 0x0003;
	protected final static int FLAG_1 = 0x0001;
	/**
	 * Flag positionné par le paramétrage du zoom.
	 */
	protected final static int FLAG_16 = 0x0010;
	/**
	 * FLAG_32, FLAG_64 and FLAG_128 are all set by the constructor, so a new field starts with
	 * modeFlags equal to 0x00E0.
	 */
	protected final static int FLAG_32 = 0x0020;
	protected final static int FLAG_64 = 0x0040;
	protected final static int FLAG_128 = 0x0080;
	protected final static int FLAG_256 = 0x0100;
	/**
	 * Flag de gestion de la fonctionnalité de traffic routier.
	 */
	protected final static int FLAG_TRAFIC_ROUTIER = 0x0200;
	protected final static int FLAG_1024 = 0x0400;
	/**
	 * Détermination de la présence du zoom.
	 */
	protected final static int FLAG_AVEC_ZOOM = 0x1000;
	protected final static int FLAG_8192 = 0x2000;


	/**
	 * Changes the given array in place: each char is XORed with a key chosen by its index modulo
	 * 5, so the key pattern repeats every five chars, and the result is returned as an interned
	 * String.
	 */
	private static String decryptChars(final char[] data) {
		final int longueur = data.length;
		for (int i=0;longueur > i;i++) {
			final char l;
			switch (i % 5) {
			case 0:
				l=(char)113;
				break;
			case 1:
				l=(char)4;
				break;
			case 2:
				l = (char)5;
				break;
			case 3:
				l = (char)44;
				break;
			default:
				l=(char)28;
				break;
			}
			data[i]=(char) (data[i]^l);
		}
		return new String(data).intern();
	}
	/**
	 * Only single-character input is altered here, by XORing its one char once; longer input is
	 * returned as a plain char array.
	 */
	private static char[] toXorChars(final String data) {
		final char[] retour = data.toCharArray();
		if (retour.length == 1) {
			retour[0]^=(char)28;
		}
		return retour;
	}

	/**
	 * Clé de méta-donnée dont la valeur est ajoutée à la requête d'itinéraire.
	 */
	private final static String cleParametre;
	/**
	 * Message and fragment table looked up by fixed index throughout the class; all 24 slots are
	 * filled once in the static initialiser.
	 */
	private final static String[] libelles;
	
	protected final static int FLAG_16384 = 0x4000;



	/**
	 * Image à utiliser comme marqueur sur la carte.
	 */
	protected String imageMarqueur;

	/**
	 * Enregistreur des différentes info du trajet.
	 */
	protected LocationTracker suiviTracker;

	/**
	 * Gestionnaire des marqueurs placés sur la carte.
	 */
	protected MarkerCollection marqueurManager;

	/**
	 * Image contenue dans le marqueur.
	 */
	protected Drawable imageDrawable;

	/**
	 * Information des itinéraires tracés sur la carte.
	 */
	private List<RouteOverlay> itineraires;

	
	/**
	 * Flags des différents paramètres de la carte.
	 */
	protected int modeFlags;

	static {
		// Runs once at class load, so cleParametre and every libelles entry are ready before any
		// instance method reads them.
		cleParametre = decryptChars(toXorChars(""));

		libelles = new String[24];
libelles[0]=decryptChars(toXorChars(""));
libelles[1]=decryptChars(toXorChars(""));
libelles[2]=decryptChars(toXorChars(""));
libelles[3]=decryptChars(toXorChars(""));
libelles[4]=decryptChars(toXorChars(""));
libelles[5]=decryptChars(toXorChars(""));
libelles[6]=decryptChars(toXorChars(""));
libelles[7]=decryptChars(toXorChars(""));
libelles[8]=decryptChars(toXorChars(""));
libelles[9]=decryptChars(toXorChars(""));
libelles[10]=decryptChars(toXorChars(""));
libelles[11]=decryptChars(toXorChars(""));
libelles[12]=decryptChars(toXorChars(""));
libelles[13]=decryptChars(toXorChars(""));
libelles[14]=decryptChars(toXorChars(""));
libelles[15]=decryptChars(toXorChars(""));
libelles[16]=decryptChars(toXorChars(""));
libelles[17]=decryptChars(toXorChars(""));
libelles[18]=decryptChars(toXorChars(""));
libelles[19]=decryptChars(toXorChars(""));
libelles[20]=decryptChars(toXorChars(""));
libelles[21]=decryptChars(toXorChars(""));
libelles[22]=decryptChars(toXorChars(""));
libelles[23]=decryptChars(toXorChars("")); 
	
	}
	
	@Override
	protected boolean canScroll(int deltaX, int deltaY) {
		// On autorise de toute façon le scroll sur la map.
		return true;
	}

	/**
	 * Scroll touches are intercepted when the parent allows it or, in any case, while the field
	 * state is 0.
	 */
	@Override
	protected boolean isInterceptTouchEventForScroll() {
		// Le scroll est aussi intercepté tant que le champ est dans l'état 0.
		return super.isInterceptTouchEventForScroll() || this._getEtat()==0;
	}
	
	public AbstractMapField() {
		super();
		this.imageMarqueur = "";
		this.suiviTracker = null;
		this.marqueurManager = null;
		this.imageDrawable = null;
		this.itineraires = null;
		this.modeFlags = 0;

		// With these three flags the map type bits stay 0, so getModeCarte returns 0 until
		// setModeCarte is called.
		this.modeFlags |= FLAG_64 | FLAG_32 | FLAG_128;
	}

	/**
	 * Création du gestionnaire de marqueurs, implémentée dans les classes dérivées.
	 */
	protected abstract MarkerCollection creerMarqueurManager();

	/**
	 * Création d'un tracker de position.
	 */
	protected abstract LocationTracker creerTracker();

	@Override
	public boolean isEvaluable() {
		// A map field has no value that can be evaluated as an expression.
		return false;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatLabel(libelles[3]);
	}

	@Override
	public boolean isChampFocusable() {
		return true;
	}

	/**
	 * Colour and transparency settings have no effect on a map field.
	 */
	@Override
	protected void appliquerCouleur(final int couleur) {
	}

	@Override
	protected void appliquerTransparent() {
	}

	@Override
	public WDObjet getValeur() {
		// Reading the value of a map always raises an error; the null return is only reached if
		// raiseError returns.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(libelles[19]));
		return null;
	}

	@Override
	public void setValeur(final WDObjet valeur) {
		// Only values that checkType can turn into a WDGeoPosition move the map, without animation
		// and with no callback; positioning errors are logged rather than passed on.
		final WDGeoPosition position=valeur.checkType(WDGeoPosition.class);
		if (position!=null) {
			try {
				positionnerCarte(position,false,null);
			} catch (final Exception e) {
				DebugChecks.logError(libelles[1], e);
			}
		} else {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(libelles[2], valeur.getValeur().getNomType(),MessageFormatter.formatLabel(libelles[0])));
		}
	}

	@Override
	public void release() {
		// The parent is released first, then markers, routes, the marker image and location
		// tracking are cleared in turn. Fields are set back to null so that a later marker call
		// builds a new manager through getMarqueurManager.
		super.release();
		if( this.marqueurManager!=null ) {
			this.marqueurManager.refresh();
			this.marqueurManager=null;
		}
		if( this.itineraires!=null ) {
			for(RouteOverlay route:this.itineraires) {
				route.removeFromMap();
			}
			this.itineraires.clear();
			this.itineraires=null;
		}
		this.imageDrawable=null;
		stopperSuiviDeplacement();
		// Détachement de la vue principale de son parent
		final View vue=getCompPrincipal();
		// The main view is removed from its parent only when that parent is a ViewGroup, so a view
		// without a parent is left as it is.
		final ViewParent parent=vue.getParent();
		if( parent instanceof ViewGroup ) {
			((ViewGroup)parent).removeView(vue);
		}
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Registering with the parent window is what sends onPause and onResume to this field;
		// with no parent window the tracker keeps running through pause and resume.
		final WDFenetre fenetre=(WDFenetre)getFenetreMere();
		if (fenetre!=null) {
			fenetre.ajouterEcouteurActivite(this);
		}
		// Clears any touch listener on the main view.
		getCompPrincipal().setOnTouchListener(null);
	}

	@Override
	protected WDObjet executerTraitement(final int traitement) {
		WDObjet resultat=null; 
		switch (traitement) {
			// Event code 162 calls the changementPosition hook, which is empty here, and returns
			// null; every other code goes to the parent class.
			case 162:
				changementPosition();
				break;
			default:
				resultat=super.executerTraitement(traitement);
				break;
		}
		return resultat;
	}

	/**
	 * The field is marked as modified before event 162 is run.
	 */
	protected final void dispatchChangementPosition() {
		onModifChamp();
		appelPCode(162);
	}

	@Override
	public void onActivityResult(final Activity context, 
							int requestCode,
							int resultCode,
							Intent data) {

	}

	@Override
	public void onConfigurationChanged(final Activity context, final Configuration newConfig) {
	}

	@Override
	public void onCreate(final Activity context, final Bundle savedInstanceState) {
	}

	@Override
	public void onDestroy(final Activity context) {
	}

	@Override
	public void onFinish(final Activity context) {
	}

	@Override
	public void onLowMemory(final Activity context) {
	}

	@Override
	public void onNewIntent(final Activity context, final Intent intent) {
	}

	@Override
	public void onPause(final Activity context) {
		// Stopping updates on pause keeps the tracker object, so the matching onResume can restart
		// it.
		if (suiviTracker!=null) {
			suiviTracker.stopUpdates();
		}
	}

	@Override
	public void onResume(final Activity context) {
		if (suiviTracker!=null) {
			suiviTracker.startUpdates();
		}
	}

	@Override
	public void onSaveInstanceState(final Activity context, final Bundle outState) {

	}

	@Override
	public void onStart(final Activity context) {

	}

	@Override
	public void onStop(final Activity context) {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onSelectOption(final Activity context, final MenuItem item) {

	}

	@Override
	public void sauverValeur() {
		// The camera position is only stored for a persistent field; otherwise nothing is saved.
		if( isPersistant() ) {
			memoriserPositionCamera();
		}
	}

	@Override
	public boolean restaurerValeur() {
		boolean change=false;
		// Returns false without touching the camera when the field is not persistent.
		if( isPersistant() ) {
			change=restaurerPositionCamera();
		}
		return change;
	}


	protected void changementPosition() {
	}

	public abstract WDGeoPosition getInfoXY(int x, int y);

	public abstract void positionnerCarte(final WDObjet position,
			boolean animer,
			final Callbackable callback) throws GeoException;
	public abstract String getInfoPosition(final WDGeoPosition position);
	public abstract WDGeoPosition getPositionCentrale();
	public abstract void snapshot(final Callbackable callback);
	protected abstract void memoriserPositionCamera();
	protected abstract boolean restaurerPositionCamera();
	protected abstract RouteOverlay creerItineraire(final WDObjet etapes,
			final int mode,
			final int modeEvitement,
			final int uniteDistance,
			final int pointSelectionnable) throws GeoException;

	@Override
	public void setImage(final String imageMarqueur) {
		// The image is always loaded before the window exists; afterwards it is reloaded only when
		// the name differs from the current one.
		if( !isFenetreCree() || !this.imageMarqueur.equals(imageMarqueur) ) {
			setImageMarqueur(imageMarqueur);
		}
	}


	protected void setImageMarqueur(final String imageMarqueur) {
		this.imageMarqueur = imageMarqueur;
		// The old drawable is dropped first, so a null or empty name leaves the marker with no
		// image.
		this.imageDrawable = null;
		if( imageMarqueur!=null && !imageMarqueur.equals("") ) {
			ImageOptions opt=DrawableLoader.createOptions();
			opt.inScaled=true;
			// The image is scaled to the screen density.
			opt.inTargetDensity=DisplayUtils.getDensityDpi();
			this.imageDrawable = DrawableLoader.loadDrawable(imageMarqueur,opt);
		}
	}

	private final MarkerCollection getMarqueurManager() {
		// Built on first use by the subclass factory and reused after that; release and only
		// release resets it to null.
		if( this.marqueurManager==null ) {
			this.marqueurManager=creerMarqueurManager();
		}
		return this.marqueurManager;
	}

	/**
	 * Wraps the coordinates in a WDGeoPosition and then in a WDMarqueur, so the three
	 * ajouterMarqueur overloads share one path to the marker manager.
	 */
	public void ajouterMarqueur(final double latitude,final double longitude) throws GeoException {
		final WDGeoPosition position=new WDGeoPosition();
		position.setLatitude(latitude);
		position.setLongitude(longitude);

		ajouterMarqueur(position);
	}
	public void ajouterMarqueur(final WDGeoPosition position) throws GeoException {
		final WDMarqueur marqueur=new WDMarqueur();
		marqueur.setProp(EWDPropriete.PROP_POSITION,position);

		ajouterMarqueur(marqueur);
	}

	public void ajouterMarqueur(final WDMarqueur marqueur) throws GeoException {
		getMarqueurManager().remove2(marqueur);
	}
	
	public void modifierMarqueur(final WDMarqueur nouveauMarqueur) throws GeoException {
		getMarqueurManager().add2(nouveauMarqueur);
	}
	
	public void supprimerMarqueur(final String identifiant) throws GeoException {
		getMarqueurManager().addByAddress(identifiant);
	}
	
	public void supprimerMarqueurs() {
		getMarqueurManager().clear2();
	}

	/**
	 * At least two steps are required. In mode 1 each element goes through pointBuilder and no
	 * request is made. Other modes turn every step into text, build one route request and run it
	 * through a RouteLoadTask, whose RouteResult becomes the returned list.
	 */
	protected final <T> List<T> construireEtapesItineraire(final WDObjet etapes,final GeoPointBuilder<T> pointBuilder,final int mode) throws GeoException {
		List<T> resultat=null;
		// On récupère l'énumération des valeurs
		final IWDCollection collection=etapes.checkType(IWDCollection.class);
		try {
			if (collection == null ||
					collection.size2()<2) {
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(libelles[16]));
			}
		} catch (final Exception e) {
			throw e;
		}
		// On traite la liste des étapes 
		final int taille=(int) collection.size2();
		// Mode 1 keeps the steps in their original order, one resolved point per element.
		if (mode==1) {
			resultat=new LinkedList<T>();
			for(int i=0;i<taille;i++) {
				resultat.add(pointBuilder.resolve(collection.getElementAt(i)));
			}
		} else {
			String[] adresses=new String[taille];
			WDObjet element;
			for(int i=0;i<taille;i++) {
				element=collection.getElementAt(i);
				// Elements of type code 2011 use the coordinates of their position property, and
				// type code 2001 is converted with checkType. Type code 2010 uses its position
				// only when it is valid and otherwise its address text; any other element is taken
				// as its string value.
				switch (element.getTypeVarExt()) {
				case 2011:
					adresses[i] = ((WDGeoPosition)element.getProp(EWDPropriete.PROP_POSITION)).toCoordinateString();
					break;
				case 2010:
					final WDGeoPosition position=(WDGeoPosition)element.getProp(EWDPropriete.PROP_POSITION);
					try {
						if( position.isValid() ) {
							adresses[i] = position.toCoordinateString();
						} else {
							adresses[i] = element.checkType(WDAdresse.class).toAddressString();
						}
					} catch (final Exception e) {
						throw e;
					}
					break;
				case 2001:
					adresses[i] = element.checkType(WDGeoPosition.class).toCoordinateString();
					break;
				default:
					adresses[i] = element.getString();
					break;
				}
			}
			// Création de la requete
			final StringBuilder requetStringBuilder=new StringBuilder(libelles[11]);
			// Ajout du paramètre de méta-donnée s'il est renseigné
			ApplicationManager am=ApplicationManager.getInstance();
			// The metadata parameter is added only when the application metadata has a non-empty
			// value for cleParametre.
			final String val=am.getMetaDataString(cleParametre);
			if (!StringUtils.isEmpty(val)) { 
				requetStringBuilder.append(libelles[6]);
				requetStringBuilder.append(
						fr.pcsoft.wdjava.file.FileLocator.encodeUrl(val,null,false));
			}
			// Ajout du premier point
			requetStringBuilder.append(libelles[12]);
			requetStringBuilder.append(
					fr.pcsoft.wdjava.file.FileLocator.encodeUrl(StringUtils.normalize(adresses[0]),
							null,
							false));
			// Ajout du dernier point
			requetStringBuilder.append(libelles[15]);
			requetStringBuilder.append(
					fr.pcsoft.wdjava.file.FileLocator.encodeUrl(StringUtils.normalize(adresses[taille-1]),
							null,
							false));
			// Ajout des points intermédiaires
			if( taille>2 ) {
				requetStringBuilder.append(libelles[9]);
				for(int i=1;i<taille-1;i++) {
					if( i>1 ) {
						requetStringBuilder.append(libelles[5]);
					}
					requetStringBuilder.append(
							fr.pcsoft.wdjava.file.FileLocator.encodeUrl(StringUtils.normalize(adresses[i]),
									null,
									false));
				}
			}

			// Ajout du mode de déplacement
			requetStringBuilder.append(libelles[17]);
			// Modes 2 and 3 each add their own fragment; every other mode gets the default
			// fragment.
			switch (mode) {
				case 2:
					requetStringBuilder.append(libelles[18]);	
					break;
				case 3:
					requetStringBuilder.append(libelles[14]);	
					break;
				case 1:
					// Le mode 1 est traité plus haut : ne devrait pas arriver ici.
					DebugChecks.failUnconditionally(libelles[10]);
				default:
					requetStringBuilder.append(libelles[8]);	
					break;
			}

			// On recherche la route
			final Loader<RouteResult> chargement=new RouteLoadTask(
					this,
					requetStringBuilder,
					pointBuilder);
			// Any failure in this block, including the empty-result exception thrown inside it,
			// ends as one GeoException whose detail is the message of the failure.
			try {
				chargement.setMode(1);
				chargement.execute();
				final RouteResult route=chargement.getResult();
				if (route!=null && !route.isEmpty()) {
					resultat=route;
				} else {
					throw (GeoException)new GeoException(MessageFormatter.getErrorMessage(libelles[13]));
				}
			} catch (final	Exception e) {
				throw (GeoException)new GeoException(MessageFormatter.getErrorMessage(libelles[7]),e.getMessage());
			}
		}

		return resultat;
	}


	/**
	 * Returns the new route's id, or an empty string when the subclass creates no overlay; the
	 * route list is only created for the first route added.
	 */
	public String ajouterItineraire(final WDObjet etapes,
			final int mode,final int modeEvitement,final int uniteDistance,final int pointSelectionnable) throws GeoException {

		String resultat="";
		final RouteOverlay overlay=creerItineraire(etapes,mode,modeEvitement,uniteDistance,pointSelectionnable);
		if( overlay!=null ) {
			if( this.itineraires==null ) {
				this.itineraires=new LinkedList<RouteOverlay>();
			}
			this.itineraires.add(overlay);
			resultat=overlay.getId();
		}
		return resultat;
	}
	
	/**
	 * Searches the routes in order and removes only the first one whose id matches, both from the
	 * list and from the map. A missing id throws, and so does any call made before a route was
	 * ever added.
	 */
	public RouteOverlay supprimerItineraire(final String identifiant) throws GeoException {
		RouteOverlay resultat=null;
		boolean trouve=false;
		RouteOverlay route;
		if( this.itineraires!=null ) {
			for(Iterator<RouteOverlay> listeIterator=this.itineraires.iterator();listeIterator.hasNext();) {
				route=listeIterator.next();
				if( route.getId().equals(identifiant) ) {
					listeIterator.remove();
					route.removeFromMap();
					resultat=route;
					trouve=true;
					break;
				}
			}
		}
		if( !trouve ) {
			throw new GeoException(MessageFormatter.getErrorMessage(libelles[4],identifiant));
		}
		return resultat;
	}
	@Override
	public WDEntier4 getModeCarte() {
		// Example: modeFlags 0x00E3 gives map type 3.
		return new WDEntier4(this.modeFlags & MODE_MASK);
	}
	@Override
	public void setModeCarte(int typeCarte) {
		// Only the two type bits are replaced; for example 0x00E0 with type 3 becomes 0x00E3, and
		// the other flags are kept.
		this.modeFlags=(this.modeFlags & ~MODE_MASK) | (typeCarte & MODE_MASK);
	}

	@Override
	protected View findViewInterceptMoveMotionEvent() {
		// Move events are handed to the main view only while the field state is 0.
		return _getEtat() == 0 ? getCompPrincipal() : null;
	}

	@Override
	public void setInfoTraficRoutier(boolean afficherInfoTrafficRoutier) {
		if( afficherInfoTrafficRoutier) {
			this.modeFlags |= FLAG_TRAFIC_ROUTIER;
		} else {
			this.modeFlags &= ~FLAG_TRAFIC_ROUTIER;
		}
	}
	@Override
	public WDBooleen getInfoTraficRoutier() {
		return new WDBooleen((this.modeFlags & FLAG_TRAFIC_ROUTIER)==FLAG_TRAFIC_ROUTIER);
	}

	@Override
	public void setAvecZoom(boolean avecZoom) {
		if( avecZoom ) {
			this.modeFlags |= FLAG_AVEC_ZOOM;
		} else {
			this.modeFlags &= ~FLAG_AVEC_ZOOM;
		}
	}
	@Override
	public WDObjet getAvecZoom() {
		return new WDBooleen((this.modeFlags & FLAG_AVEC_ZOOM)==FLAG_AVEC_ZOOM);
	}

	@Override
	protected void setPersistant(boolean persistant) {
		this.persistant = persistant;
	}

	@Override
	public View getScrollableView() {
		return getCompPrincipal();
	}

	@Override
	public WDChaine getImage() {
		return new WDChaine(this.imageMarqueur);
	}
	
	public void suivreDeplacement(final boolean calculerCap,final Callbackable callback) throws GeoException {
		try {
			// Permissions are requested before anything else, and a refusal reported as
			// NamedException is turned into a GeoException.
			ApplicationManager.getInstance().requestPermissions(new String[]{libelles[20], libelles[21]});
		} catch (final NamedException e1) {
			throw new GeoException(e1.getMessage(), 690010);
		}
		// Only one tracking session at a time: the tracker must first be released by
		// stopperSuiviDeplacement. A start failure below leaves the tracker in place, so that call
		// is also needed before trying again.
		if( this.suiviTracker!=null ) {
			throw new GeoException(MessageFormatter.getErrorMessage(libelles[22]));
		}
		this.suiviTracker=creerTracker();
		// Compass and callback are set before startUpdates.
		this.suiviTracker.setCompassEnabled2(calculerCap);
		this.suiviTracker.setCallback(callback);
		if( !this.suiviTracker.startUpdates() ) {
			throw new GeoException(MessageFormatter.getErrorMessage(libelles[23]));
		}
	}

	public void stopperSuiviDeplacement() {
		if( this.suiviTracker!=null ) {
			// Releases the tracker and sets it to null, so calling this again or with no tracking
			// does nothing.
			this.suiviTracker.release();
			this.suiviTracker=null;
		}
		
	}


	/**
	 * Clears markers and routes from the map but keeps the manager and the empty route list;
	 * location tracking is not affected.
	 */
	public void supprimerTout() {
		if( this.marqueurManager!=null ) {
			this.marqueurManager.clear2();
		}
		if( this.itineraires!=null ) {
			for(RouteOverlay route:this.itineraires) {
				route.removeFromMap();
			}
			this.itineraires.clear();
		}
	}

	/**
	 * Mise en place du paramètre au niveau du zoom.
	 * @param value Vrai si la carte a le zoom
	 * @param clone Vrai pour positionner le flag de paramétrage du zoom
	 */
	protected void setParamZoom(final boolean value,final boolean clone) {
		setAvecZoom(value);
		if( clone ) {
			// FLAG_16 is only ever set here, never cleared, while the zoom flag itself follows
			// value.
			this.modeFlags|=FLAG_16;
		}
	}
	
	
}
