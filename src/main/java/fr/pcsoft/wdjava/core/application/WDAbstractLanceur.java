/*
 * Start-up activity that either launches the application or hands an incoming intent to an
 * instance that is already running. onCreate picks one path: rebroadcast or queue a
 * parcelable-bearing intent, open a named window, reopen the first window, or do a full start. A
 * full start runs ApplicationManager.initApplication with the project class a subclass returns
 * from getClasseProjet. It then shows a splash view built by createSplashView while a
 * LaunchAsyncTask works, or posts a LaunchRunnable when there is no splash. Activity and
 * permission results go to ApplicationManager, and onDestroy frees the splash bitmap and the
 * registered listener.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.debug.WDDbg;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public abstract class WDAbstractLanceur extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {




	// Clés de lecture de l'orientation
	private static final String ORIENTATION_KEY = decodeString(prepareChars(""));
	private static final String ORIENTATION_KEY_ALT = decodeString(prepareChars(""));

	// Suffixe des classes splash
	private static final String SPLASH_CLASS_SUFFIX = decodeString(prepareChars(""));

	// Identifiants des vues du lanceur.
	private static final int TEXT_VIEW_ID = 1;
	/**
	 * The ids only need to be distinct inside the splash RelativeLayout; TEXT_VIEW_ID is the
	 * anchor that the ABOVE and BELOW rules of the logo and message block refer to.
	 */
	private static final int LOGO_VIEW_ID = TEXT_VIEW_ID + 1;
	private static final int MESSAGE_VIEW_ID = LOGO_VIEW_ID + 1;

	// Délais de clôture de l'Activité de démarrage de l'application
	private static final int DELAY_MS_SHORT = 1000;
	private static final int DELAY_MS_LONG = 2000;

	/**
	 * Décodage des chaines de caractères chiffrées.
	 */
	private static String decodeString(char[] _char) {
		// Each char is XORed with a key chosen by its index modulo 5, cycling 4, 56, 79, 90, 16;
		// for example, the char at index 7 uses 7 % 5 = 2, so it is XORed with 79. The array is
		// changed in place.
		int size = _char.length;
		for (int i = 0; size > i; ++i)
		{
			int toXor;

			switch (i % 5) {
			case 0:
				toXor = 4;
				break;
			case 1:
				toXor = 56;
				break;

			case 2:
				toXor = 79;
				break;

			case 3:
				toXor = 90;
				break;
			case 4:
			default:
				toXor = 16;
				break;
			}
			_char[i] = (char) (_char[i] ^ toXor);
		}
		// Interning lets the decoded constants share one String instance with equal literals.
		return new String(_char).intern();
	}

	/**
	 * Préparation de la chaine de caractère faire une chaine en XOR
	 */
	private static char[] prepareChars(String _value) {
		char[] chars = _value.toCharArray();

		// A one-char input is first XORed with 16 here and then with 4 by decodeString, since its
		// only char sits at index 0.
		if (chars.length == 1)
		{
			chars[0] ^= 16;
		}
		return chars;
	}

	private static final String[] ENCODED_STRINGS = {
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")) };



	private ViewGroup createSplashView(Activity _activity,IWDSplashScreen _ecranDemarrage) {
		// The RelativeLayout holds the label, logo, message block and version line; it may later
		// be wrapped in a FrameLayout when a background image decodes.
		ViewGroup view = new RelativeLayout(_activity);

		// Récupération des informations à afficher
		int nomApplicationId = _ecranDemarrage.getIdNomApplication();

		// Ajout de la zonne "Nom de l'application"
		final TextView labelApplication = new TextView(_activity);
		labelApplication.setId(TEXT_VIEW_ID);
		if (nomApplicationId > 0)
		{
			String nomApplication = _activity.getString(nomApplicationId);
			
			// When the application-name resource contains the placeholder from ENCODED_STRINGS[1],
			// the placeholder is replaced with the project's own application name.
			if (nomApplication.indexOf(ENCODED_STRINGS[1]) >= 0) {
				nomApplication = StringUtils.remplacer(nomApplication, 
						ENCODED_STRINGS[1],
						_activity.getString(ApplicationManager.getInstance().getProjet().getIdNomApplication()));
			}

			labelApplication.setText(nomApplication);
			labelApplication.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			labelApplication.setTextColor(ColorConverter.toAndroidColor(_ecranDemarrage.getCouleurLibelle()));
			labelApplication.setGravity(Gravity.CENTER);

		} else {
			// With no name the label is still added but INVISIBLE rather than GONE, so it keeps a
			// place in the layout and still serves as the anchor for the logo and message rules.
			labelApplication.setVisibility(View.INVISIBLE);
		}
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		view.addView(labelApplication,relativeLayoutParams);

		// Ajout du logo
		int logoId = _ecranDemarrage.getIdLogo();
		if (logoId > 0) {
			ImageView logo = new ImageView(_activity);
			logo.setId(LOGO_VIEW_ID);
			logo.setImageResource(logoId);
			logo.setScaleType(ScaleType.CENTER_INSIDE);

			// With a name shown, the logo fills the space above the label, with 20 px margins;
			// without one, it only wraps its image.
			relativeLayoutParams = new RelativeLayout.LayoutParams((nomApplicationId > 0) ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT,(nomApplicationId > 0) ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT);
			try {					
				relativeLayoutParams.addRule(RelativeLayout.ABOVE,TEXT_VIEW_ID);
				relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (nomApplicationId > 0) {					
					relativeLayoutParams.bottomMargin = 20;
					relativeLayoutParams.topMargin = 20;
				}
			}
			catch (final IllegalStateException e){
				throw e;
			}
			view.addView(logo,relativeLayoutParams);
		}

		// Ajout de la zone de message de chargement
		LinearLayout msgLayout = new LinearLayout(_activity);

		boolean hasChild = false;

		if (_ecranDemarrage.isAvecAnimationChargement()) {			
			// The inverse progress bar style is chosen when the label color is dark, so the
			// spinner follows the same contrast as the text.
			final ProgressBar pb = new ProgressBar(_activity, null, ColorConverter.isCouleurFoncee(ColorConverter.toAndroidColor(_ecranDemarrage.getCouleurLibelle())) ? android.R.attr.progressBarStyleInverse : android.R.attr.progressBarStyle);
			pb.setIndeterminate(true);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			msgLayout.addView(pb, llParams);
			// The margin is set after addView, but it is the same params object the bar now holds,
			// so it still takes effect at layout.
			llParams.bottomMargin = 20;
			hasChild = true;
		}

		final int id = _ecranDemarrage.getIdMessageChargement();
		if (id > 0)
		{
			TextView txtView = new TextView(_activity);
			txtView.setId(MESSAGE_VIEW_ID);
			txtView.setText(id);
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			txtView.setTextColor(ColorConverter.toAndroidColor(_ecranDemarrage.getCouleurLibelle()));
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.topMargin = 20;
			msgLayout.addView(txtView, llParams);
			hasChild = true;
		}

		// Affichage du bloc de message de d'animation
		if (hasChild) {
			msgLayout.setOrientation(LinearLayout.VERTICAL);
			msgLayout.setGravity(Gravity.CENTER);

			relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Bloc sous le nom de l'application, sinon centré dans l'écran
			if ((nomApplicationId > 0) || (logoId > 0))
			{
				try {
					relativeLayoutParams.addRule(RelativeLayout.BELOW,TEXT_VIEW_ID);
					relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
				catch (final IllegalStateException e){
					throw e;
				}
			}
			else
			{
				relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			view.addView(msgLayout, relativeLayoutParams);
		}

		int infoId = _ecranDemarrage.getIdInfoVersion();
		if (infoId > 0) {

			String txt = _activity.getString(infoId);

			// The placeholder from ENCODED_STRINGS[0] in the version text is replaced with the
			// project's version string before display.
			if (txt.indexOf(ENCODED_STRINGS[0]) >= 0) {
				txt = StringUtils.remplacer(txt, ENCODED_STRINGS[0], ApplicationManager.getInstance().getProjet().getVersionApplication());
			}

			TextView label = new TextView(_activity);
			label.setText(txt);
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			label.setTextColor(ColorConverter.toAndroidColor(_ecranDemarrage.getCouleurLibelle()));
			relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			relativeLayoutParams.leftMargin = 5;
			view.addView(label, relativeLayoutParams);
		}


		// Gestion de l'image de fond
		int idImage = _ecranDemarrage.getIdImageFond();
		BitmapFactory.Options opts = null;
		if (idImage > 0) {

			opts = new BitmapFactory.Options();

			// Récupération de la résolution native de l'image
			try {
				// The first decode reads only the native pixel size without allocating a bitmap;
				// inScaled is false so resource density scaling does not change outWidth or
				// outHeight.
				opts.inJustDecodeBounds = true;
				opts.inScaled = false; // Not density at all		
				BitmapFactory.decodeResource(_activity.getResources(), idImage, opts);
			} catch (final IllegalStateException e) {
				throw e;
			}						

			if(opts.outHeight > 0 && opts.outWidth > 0) {

				Bitmap bmp = null;		

				// Récupération des dimensions de l'écran
				final Display display = _activity.getWindowManager().getDefaultDisplay();
				final int width = display.getWidth();
				final int height = display.getHeight();

				// Récupération d'un bitmap correspondant à l'image et à l'écran

				try {
					// For a 2000 x 1000 (height x width) image on an 800 x 480 screen, this gives
					// max(round(2.5), round(2.08)) = max(3, 2) = 3. The larger ratio wins, so both
					// sides are reduced at least enough to fit.
					if (opts.outHeight > height || opts.outWidth > width) {
						// La taille de l'image est plus grande que l'écran, il faut calculer un "ratio" de chargement
						opts.inSampleSize = Math.max(Math.round((float)opts.outHeight / (float)height), 
								Math.round((float)opts.outWidth/ (float)width));				
					}
				} catch (final IllegalStateException e) {
					throw e;
				}						
				opts.inJustDecodeBounds = false;
				// If this second decode returns null, the splash keeps no background image and no
				// drawable is stored for onDestroy to recycle.
				bmp = BitmapFactory.decodeResource(_activity.getResources(), idImage, opts);

				// Si l'image a réussi à être décodée on l'affiche.
				if (bmp != null) {

					Resources res = _activity.getResources();
					// Kept in a field so onDestroy can recycle the bitmap's pixel memory.
					backgroundDrawable = new BitmapDrawable(res, bmp);

					FrameLayout frameLayout = new FrameLayout(_activity);
					ImageView bgView = new ImageView(_activity);					
					DrawableCache.getInstance().initImageView(bgView);
					bgView.setImageDrawable(backgroundDrawable);				
					// A display mode of 8 crops the image to fill the screen; any other value fits
					// the whole image inside it.
					bgView.setScaleType(_ecranDemarrage.getModeAffichageImageFond() == 8 ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
					FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);					
					frameLayout.addView(bgView, frameParams);
					frameLayout.addView(view, frameParams);
					// From here on, view is the FrameLayout, so the gradient or color below is
					// applied behind the background image.
					view = frameLayout;
				}	    			

			} 

		}
		// Gestion du fond d'écran
		final IWDDegrade d = _ecranDemarrage.getFondDegrade();
		if (d != null) {

			GradientDrawable backgroundGradient = d.toGradientDrawable();
			// Dithering, a 32-bit RGBA window format and FLAG_DITHER together reduce the banding a
			// gradient can show.
			backgroundGradient.setDither(true);  
			view.setBackgroundDrawable(backgroundGradient);
			Window w = getWindow();
			w.setFormat(android.graphics.PixelFormat.RGBA_8888);
			w.addFlags(WindowManager.LayoutParams.FLAG_DITHER);   
		}
		else {
			// Fond en couleur
			try {
				// A transparent color leaves the view background unset, so the window background
				// shows through.
				if (!ColorConverter.isCouleurTransparente(_ecranDemarrage.getCouleurFond())) {
					view.setBackgroundColor(ColorConverter.toAndroidColor(_ecranDemarrage.getCouleurFond()));
				}
			} catch (final IllegalStateException e) {
				throw e;
			}			
		}				   
		return view;
	}

	private Drawable backgroundDrawable = null; 

	/**
	 * Set only on the splash path, so it stays null when onCreate returns early, and onDestroy
	 * checks for that.
	 */
	private LauncherCallbacks activityListener = null;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {

		// Désactiver la barre de titre
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ApplicationManager manager = ApplicationManager.getInstance();


		Window w = getWindow();

		w.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		super.onCreate(_savedInstanceState);


		// While the application is closing, a new launch ends at once instead of starting another
		// instance.
		if (manager.isEnCoursDeFermeture())
		{
			finish();
			return;
		}
		Bundle extras = null;
		Intent intent = getIntent();
		if (intent != null)
		{
			extras = intent.getExtras();
		}

		if (extras != null) {

			// Gestion du mode debug 
			if (extras.getBoolean(ENCODED_STRINGS[11], false)) {
				// On initialise le mode debug
				WDDbg.attach();
			}

			// When this parcelable extra is present, the intent is rebuilt for the class named by
			// ENCODED_STRINGS[4], with the same action and extras. It is broadcast right away when
			// the application is ready. When the application is not running, it is queued as a
			// PendingIntent. When the application is running but not ready, it is neither sent nor
			// queued.
			if (extras.getParcelable(ENCODED_STRINGS[5]) != null) {

				String action = intent.getAction();
				Class<?> componentClass  = null;
				try {
					componentClass = Class.forName(ENCODED_STRINGS[4]);
				}
				catch (ClassNotFoundException e) {
					DebugChecks.logError(ENCODED_STRINGS[9] , e);
					finish();
					return;
				}
				Intent newIntent = new Intent(this,componentClass);
				newIntent.setAction(action);
				newIntent.putExtras(extras);
				if (manager.isPrete()) {
					sendBroadcast(newIntent);					
					finish();
					return;
				}
				if (!manager.isRunning()) {										
					PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0 , newIntent, 0);
					ApplicationManager.getInstance().queuePendingIntent(pendingIntent);
				}
			}
			// Récupération de l'action nécessaire

			String windowName = extras.getString(ENCODED_STRINGS[7]);
			// A running application that is asked for a specific window opens it, with parameters
			// taken from the extras, and this launcher closes without showing anything.
			if (manager.isRunning()) {					
				// L'application à besoin d'ouvrir une fenêtre spécifique
				if (!StringUtils.isVide(windowName)) {									
					openWindow(windowName,ActiviteUtils.getObjetsFromBundle(extras));
					finish();
					return;
				}
			}
		}

		// Relaunching a running application only restores its first window when no window is open,
		// then closes the launcher.
		if (manager.isRunning()) {
			if (ApplicationManager.getInstance().getNbFenetresOuvertes() == 0) {
				openWindow(manager.getProjet().getNomPremiereFenetre(),null);
			}
			finish();
			return;
		}

		LinearLayout emptyContent = new LinearLayout(this);

		
		// Clearing the window background avoids drawing a default background under the splash or
		// empty content.
		w.setBackgroundDrawable(null);

		ActiviteUtils.setCurrentActivity(this);

		
		Class<? extends WDProjet> projetClass = getClasseProjet();

		boolean optionLancement = false;
		if (extras != null)
		{
			optionLancement = extras.getBoolean(ENCODED_STRINGS[6],false);					
		}

		// Initialisation des moteurs nécessaires
		if (!manager.initApplication(projetClass,optionLancement)) {
			finish();
			return;
		}

		IWDSplashScreen ecranDemarrage = null;
		boolean showSplash = !manager.isSansEcranDemarrage();			
		if (showSplash) {			
			try {
				// The splash screen class is looked up by name, as the subclass's package plus a
				// fixed suffix; any failure is logged and treated as having no splash.
				ecranDemarrage = (IWDSplashScreen) Class.forName(getClass().getPackage().getName() + SPLASH_CLASS_SUFFIX).newInstance();
			}
			catch (final Exception e) {
				DebugChecks.logError(ENCODED_STRINGS[8], e);
				ecranDemarrage = null;
			}
		}

		if (!showSplash || (ecranDemarrage == null)) {

			setContentView(emptyContent);
			final Handler h = new Handler();
			// With no splash, launching is posted with no delay so it runs after onCreate has
			// returned and the empty content is set.
			h.postDelayed(new LaunchRunnable(this,extras),0);
			return;
		}

		String orientationKey;
		// Tablets and other devices read the splash orientation from different metadata keys; -1
		// means no value.
		if (DeviceUtils.isTablette()) {
			orientationKey = ORIENTATION_KEY;
		}
		else {
			orientationKey = ORIENTATION_KEY_ALT;
		}

		final int orientation = manager.getMetaDataInt(orientationKey, -1);

		// Only values 0, 1 and 4 lock the splash rotation; any other value leaves the default
		// orientation.
		boolean globallockRotation = (orientation >= 0) && ((orientation == 4)
				|| (orientation == 0)
				|| (orientation == 1));
		// Orientation demandée pour l'écran de démarrage
		if (globallockRotation) {								
			switch (orientation)
			{						
			// Portrait
			case 1:
				try {
					// 7 is SCREEN_ORIENTATION_SENSOR_PORTRAIT in Android's ActivityInfo, so the
					// screen stays portrait but may flip with the sensor.
					setRequestedOrientation(7);

				}
				catch (final IllegalStateException e)
				{
					DebugChecks.logError(ENCODED_STRINGS[10], e);
				}
				break;
				// Landscape				
			case 0:
				try {
					// 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE in Android's ActivityInfo.
					setRequestedOrientation(6);					
				}
				catch (final IllegalStateException e)
				{
					DebugChecks.logError(ENCODED_STRINGS[10],e);
				}
				break;
			case 4 :
				try {

					// 4 is SCREEN_ORIENTATION_SENSOR, so the sensor chooses among all
					// orientations.
					setRequestedOrientation(4);
				}
				catch (final IllegalStateException e)
				{
					DebugChecks.logError(ENCODED_STRINGS[10],e);
				}
				break;
			}
		}


		// Création de l'écran de démarrage
		ViewGroup view = createSplashView(WDAbstractLanceur.this, ecranDemarrage);
		setContentView(view);	        

		// The listener is registered with the manager here and removed in onDestroy, so the
		// manager does not keep a destroyed activity.
		activityListener = new TitleCallbacks(this);
		manager.ajouterListener(activityListener);

		loadingTask = new LaunchAsyncTask(this,extras,manager);		
		loadingTask.execute();
		loadingTask = null;

	}

	private AsyncTask loadingTask = null;

	/**
	 * Ouverture d'une fenêtre.
	 */
	private final void openWindow(final String _windowName,final WDObjet _r[]) {
		// An empty name does nothing, which lets callers pass the first-window name without
		// checking it.
		if (StringUtils.isVide(_windowName)) {
			return;
		}
		final FenetreOuvrable wf = WDAppelContexte.getContexte().getProjet().getFenetre(_windowName, false);

		try {
			DebugChecks.assertNull(wf,ENCODED_STRINGS[3]+_windowName+ENCODED_STRINGS[2]);
		}
		catch (final IllegalStateException e) {
			throw e;
		}


		// Ouverture de la fenêtre
		if (wf != null) {
			try {
				// A window that is already open and shown is only brought to the front instead of
				// being opened a second time.
				if (wf.estOuverteEtAffichee()) {
					wf.afficherPremierPlan();
					return;
				}
			}
			catch (final IllegalStateException e) {
				throw e;
			}
			// Opens modeless with _r as parameters; _r is null when the first window is reopened.
			wf.ouvre(WindowMode.NON_MODALE, _r);
		}

	}

	/**
	 * Retour de la classe que représente le projet
	 */
	public abstract Class<? extends WDProjet> getClasseProjet();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		{
			try {
				// Back cancels a loading task that is still referenced and not yet cancelled; the
				// default handling that follows then runs as usual.
				if ((loadingTask != null) && (!loadingTask.isCancelled()))
				{
					loadingTask.cancel(true);
				}
			}
			catch (final IllegalStateException e) {
				throw e;
			}
		}
		break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (backgroundDrawable instanceof BitmapDrawable)
		{
			((BitmapDrawable)backgroundDrawable).getBitmap().recycle();
			backgroundDrawable = null;
		}
		try {
			if (activityListener != null) {
				ApplicationManager.getInstance().supprimerListener(activityListener);
			}
		}
		catch (final IllegalStateException e) {
			throw e;
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {			
		super.onActivityResult(requestCode, resultCode, data);
		// Results reaching this activity are passed on to the manager, after the default handling.
		ApplicationManager.getInstance().onActivityResult(this,requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ApplicationManager.getInstance();
		// The permission result is handed to the manager's static handler together with this
		// activity.
		ApplicationManager.onRequestPermissionsResult(this,requestCode, permissions, grantResults);

	}	



}
