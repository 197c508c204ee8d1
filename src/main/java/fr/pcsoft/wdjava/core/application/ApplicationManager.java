/*
 * A single application-wide manager holds the application context and a bit set of run-state
 * flags, and gives the rest of the program access to Android services: package and manifest data,
 * preferences, directories, permissions, broadcasts, lock-task mode, relaunch and process restart.
 * The constructor can succeed only once, because it throws while an instance already exists. It
 * records the context, start time and directories, sets the initial flags and applies stored
 * settings, and initApplication must then be called while the app is not running. The flag setters
 * (markStopped, markBackground, queuePendingIntent, markDebugging) feed needsRestart, which onExit
 * reads to pick background or foreground state before it sends the queued pending intents. Intent
 * actions, extra keys, service names and reflected class names are looked up by index in the
 * STRINGS table.
 */
package fr.pcsoft.wdjava.core.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.service.ServiceLocal;
import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.DialogWaiter;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.gpw.GPWException;
import fr.pcsoft.wdjava.gpw.GpwInit;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.tree.WDTelemetrie;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApplicationManager
	extends ApplicationManagerBase
{
	/**
	 * Table of names read by index throughout the class, filled once in the static initializer;
	 * getName exposes single entries to other classes.
	 */
	private static final java.lang.String[] STRINGS;
	/**
	 * Key of the boolean preference read by the constructor: when it is true, a static method is
	 * invoked by reflection, and the key is reset to false if that class or method cannot be
	 * found.
	 */
	public static final java.lang.String	preferenceKeyDebug;
	/**
	 * Set by the constructor, which throws while this is non-null; getInstance returns null until
	 * the first construction.
	 */
	private static ApplicationManager instance = null;
	
	/**
	 * Created lazily by requestPermissions; each request takes the next value as its request code,
	 * so the first request uses 1.
	 */
	private AtomicInteger requestCounter;
	public static final int VALUE_TEN			= 10;
	/**
	 * Bits of stateFlags; each is a distinct power of two, so they combine with | and are tested
	 * with &, e.g. FLAG_INITIATED|FLAG_QUEUED gives 9.
	 */
	private static final int FLAG_DIALOGUE			= 4;
	private static final int FLAG_START_OPTION		= 2;
	private static final int FLAG_STOPPED			= 128;
	private static final int FLAG_QUEUED			= 8;
	private static final int FLAG_BACKGROUND			= 32;
	private static final int FLAG_DEBUGGING			= 256;
	private static final int FLAG_RELAUNCHED			= 16;
	private static final int FLAG_LARGE_SCREEN		= 64;
	private static final int FLAG_INITIATED		= 1;
	/**
	 * Set by the constructor when the APP-scope property holds a non-empty permission string;
	 * initApplication then appends a project value to the same reflected field.
	 */
	private static final int STATE_INITIAL_PERMISSIONS = 512;
	private Context context	= null;
	private long startTime	= 0l;
	/**
	 * Parent of filesDir, taken in the constructor; it stays null when the context gives no files
	 * directory, and then isInDataDir returns false and getDataDirPath returns an empty string.
	 */
	private File dataDir	= null;
	private File filesDir	= null;
	/**
	 * Intents queued for onExit, which sends them in insertion order and then drops the list; null
	 * while nothing is queued.
	 */
	private List<PendingIntent> pendingIntents = null;
	/**
	 * Static, so it is shared by every instance; getHelper builds it lazily while holding the
	 * instance lock.
	 */
	private static ContextHelper helper = null;
	WDServiceLocal serviceLocal = null;
	/**
	 * Bit set of the FLAG_* values; the constructor overwrites it with FLAG_INITIATED alone, so
	 * only bits set after construction count.
	 */
	private int stateFlags = 0;
	/**
	 * Latched to true by hasOpenWindows the first time a window is open; this class never resets
	 * it.
	 */
	private boolean windowsOpened = false;

	/**
	 * Runs once when the class loads, so every STRINGS entry and preferenceKeyDebug is ready
	 * before any constructor or static method reads them.
	 */
	static
	{
		java.lang.String[] strings = new java.lang.String[80];
		preferenceKeyDebug = decode(toCharBuffer(""));
		strings[0] = decode(toCharBuffer(""));
		strings[1] = decode(toCharBuffer(""));
		strings[2] = decode(toCharBuffer(""));
		strings[3] = decode(toCharBuffer(""));
		strings[4] = decode(toCharBuffer(""));
		strings[5] = decode(toCharBuffer(""));
		strings[6] = decode(toCharBuffer(""));
		strings[7] = decode(toCharBuffer(""));
		strings[8] = decode(toCharBuffer(""));
		strings[9] = decode(toCharBuffer(""));
		strings[10] = decode(toCharBuffer(""));
		strings[11] = decode(toCharBuffer(""));
		strings[12] = decode(toCharBuffer(""));
		strings[13] = decode(toCharBuffer(""));
		strings[14] = decode(toCharBuffer(""));
		strings[15] = decode(toCharBuffer(""));
		strings[16] = decode(toCharBuffer(""));
		strings[17] = decode(toCharBuffer(""));
		strings[18] = decode(toCharBuffer(""));
		strings[19] = decode(toCharBuffer(""));
		strings[20] = decode(toCharBuffer(""));
		strings[21] = decode(toCharBuffer(""));
		strings[22] = decode(toCharBuffer(""));
		strings[23] = decode(toCharBuffer(""));
		strings[24] = decode(toCharBuffer(""));
		strings[25] = decode(toCharBuffer(""));
		strings[26] = decode(toCharBuffer(""));
		strings[27] = decode(toCharBuffer(""));
		strings[28] = decode(toCharBuffer(""));
		strings[29] = decode(toCharBuffer(""));
		strings[30] = decode(toCharBuffer(""));
		strings[31] = decode(toCharBuffer(""));
		strings[32] = decode(toCharBuffer(""));
		strings[33] = decode(toCharBuffer(""));
		strings[34] = decode(toCharBuffer(""));
		strings[35] = decode(toCharBuffer(""));
		strings[36] = decode(toCharBuffer(""));
		strings[37] = decode(toCharBuffer(""));
		strings[38] = decode(toCharBuffer(""));
		strings[39] = decode(toCharBuffer(""));
		strings[40] = decode(toCharBuffer(""));
		strings[41] = decode(toCharBuffer(""));
		strings[42] = decode(toCharBuffer(""));
		strings[43] = decode(toCharBuffer(""));
		strings[44] = decode(toCharBuffer(""));
		strings[45] = decode(toCharBuffer(""));
		strings[46] = decode(toCharBuffer(""));
		strings[47] = decode(toCharBuffer(""));
		strings[48] = decode(toCharBuffer(""));
		strings[49] = decode(toCharBuffer(""));
		strings[50] = decode(toCharBuffer(""));
		strings[51] = decode(toCharBuffer(""));
		strings[52] = decode(toCharBuffer(""));
		strings[53] = decode(toCharBuffer(""));
		strings[54] = decode(toCharBuffer(""));
		strings[55] = decode(toCharBuffer(""));
		strings[56] = decode(toCharBuffer(""));
		strings[57] = decode(toCharBuffer(""));
		strings[58] = decode(toCharBuffer(""));
		strings[59] = decode(toCharBuffer(""));
		strings[60] = decode(toCharBuffer(""));
		strings[61] = decode(toCharBuffer(""));
		strings[62] = decode(toCharBuffer(""));
		strings[63] = decode(toCharBuffer(""));
		strings[64] = decode(toCharBuffer(""));
		strings[65] = decode(toCharBuffer(""));
		strings[66] = decode(toCharBuffer(""));
		strings[67] = decode(toCharBuffer(""));
		strings[68] = decode(toCharBuffer(""));
		strings[69] = decode(toCharBuffer(""));
		strings[70] = decode(toCharBuffer(""));
		strings[71] = decode(toCharBuffer(""));
		strings[72] = decode(toCharBuffer(""));
		strings[73] = decode(toCharBuffer(""));
		strings[74] = decode(toCharBuffer(""));
		strings[75] = decode(toCharBuffer(""));
		strings[76] = decode(toCharBuffer(""));
		strings[77] = decode(toCharBuffer(""));
		strings[78] = decode(toCharBuffer(""));
		strings[79] = decode(toCharBuffer(""));
		STRINGS = strings;
	}
	
	/**
	 * Asserts in debug builds that the app is not running, sets STARTING, and records forcer in
	 * FLAG_START_OPTION for isForcedStart. The result is that of initProject. Only when
	 * initProject succeeds and the constructor stored initial permissions is the reflected static
	 * field extended by concatenating a public static field of a class named after the project's
	 * root package. A reflection failure is logged and does not change the true result.
	 */
	public boolean initApplication(Class<? extends WDProjet> cls, boolean forcer)
	{
		DebugChecks.assertFalse(isRunning(), STRINGS[38]);
		setState(ApplicationState.STARTING);
		if(forcer)
			stateFlags |= FLAG_START_OPTION;
		
		// permitAll lets this thread do disk and network work without StrictMode penalties, while
		// the VM policy below only logs each violation it detects.
		StrictMode.ThreadPolicy.Builder policyBuilder = new StrictMode.ThreadPolicy.Builder()
				.permitAll();
		StrictMode.setThreadPolicy(policyBuilder.build());
		StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
				.detectAll().penaltyLog();
		StrictMode.setVmPolicy(vmPolicyBuilder.build());
		if(initProject(cls))
		{
			if(hasInitialPermissions())
					try
					{
						Class<?> cls_2 = Class.forName(STRINGS[37]);
						Field field = cls_2.getDeclaredField(STRINGS[36]);
						field.setAccessible(true);
						WDProjet proj = getProjet();
						cls_2 = Class.forName(proj.getPackageRacine() + STRINGS[35]);
						Field field_2 = cls_2.getField(STRINGS[39]);
						// field.get(null) is the value the constructor stored; a null in either
						// field makes toString throw, and the catch below only logs that.
						field.set(null, field.get(null).toString() + field_2.get(null).toString());
					}
					catch(Exception e)
					{
						DebugChecks.logError("", e);
					}
			return true;
		}
		return false;
	}

	/**
	 * True only when the constructor found a non-empty permission property.
	 */
	private boolean hasInitialPermissions()
	{
		return (stateFlags & ApplicationManager.STATE_INITIAL_PERMISSIONS) > 0;
	}

	public final boolean isForcedStart()
	{
		return (stateFlags & FLAG_START_OPTION) > 0;
	}

	/**
	 * Libération éventuelle des fenêtre restantes.
	 */
	@Override
	public void terminate(boolean forceClose)
	{
		if(serviceLocal!=null)
			serviceLocal.release();
		WDTelemetrie.getInstance().stop();
		super.terminate(forceClose);
	}
	
	/**
	 * Synchronized together with isQueued, so a reader sees the flag and the queued intent
	 * together. FLAG_QUEUED makes needsRestart true, and the intent is sent by onExit.
	 */
	public final synchronized void queuePendingIntent(PendingIntent intent)
	{
		stateFlags|=FLAG_QUEUED;
		addPendingIntent(intent);
	}
	/**
	 * FLAG_STOPPED makes needsRestart and isStopped true; no method in this class clears it.
	 */
	public final void markStopped()
	{
		
		stateFlags|=FLAG_STOPPED;
	}
	/**
	 * Gestionnaire des préférences pour la persistance.
	 * @return
	 */
	public final SharedPreferences getPreferences()
	{
		// The store name is the package name followed by the manifest's application class name,
		// e.g. package a.b with class a.b.App gives a.ba.b.App; without package info the name
		// stays empty.
		PackageInfo pInfo = getPackageInfo2();
		String name = "";
		if(pInfo!=null)
			name=pInfo.packageName + name + pInfo.applicationInfo.name;
		
		return getSharedPreferences(name);
	}
	
	/**
	 * Keeps the application context rather than the given object, so the manager does not hold any
	 * activity. The files directory is read first because dataDir is derived from it.
	 */
	ApplicationManager(WDAndroidApp context)
	{
		if(instance!=null)
			throw new IllegalStateException(STRINGS[49]);
		instance = this;
		this.context = context.getApplicationContext();
		startTime = System.currentTimeMillis();
		ErreurHandler.init();
		
		filesDir = this.context.getFilesDir();
		if(filesDir!=null)
			dataDir = filesDir.getParentFile();
		
		stateFlags = FLAG_INITIATED;
		// From KitKat on, a boolean resource is looked up by name, type and package; getIdentifier
		// returns 0 when it is absent, and only an existing resource that reads true sets
		// FLAG_LARGE_SCREEN.
		if(DeviceUtils.getSdkInt()>=AndroidVersion.KIT_KAT.getNumero())
		{
			Resources res = getResources();
			int id = res.getIdentifier(STRINGS[50], STRINGS[53], STRINGS[52]);
			if(id>0)
			{
				if(res.getBoolean(id))
					stateFlags|=FLAG_LARGE_SCREEN;
			}
		}
		
		// A non-empty value sets STATE_INITIAL_PERMISSIONS and is written into a private static
		// field by reflection; an empty or missing value leaves both untouched.
		String permissions = PropertiesConfig.getString(PropertyScope.APP, STRINGS[47], "");
		if(!StringUtils.isEmpty(permissions))
		{
			stateFlags|=STATE_INITIAL_PERMISSIONS;
			try
			{
				Class<?> cls = Class.forName(STRINGS[37]);
				Field field = cls.getDeclaredField(STRINGS[36]);
				field.setAccessible(true);
				field.set(null, permissions);
			}
			catch(Exception e)
			{		
				DebugChecks.logError("", e);		
			}
		}
		
		// getPreferences needs the package data, so this step comes after context is assigned.
		SharedPreferences pref = getPreferences();
		if(pref!=null) {
			boolean debug = pref.getBoolean(preferenceKeyDebug, false);
			if(debug)
				try {
					// Invokes a static method that takes one boolean, passing true. Only a missing
					// class or method resets the stored preference, so the lookup is not retried
					// on the next start; any other failure is only logged.
					Method method = Class.forName(STRINGS[51]).getMethod("", Boolean.TYPE);
					method.invoke(null, true);			
				} catch (Exception e) {
					// Classe ou méthode absente : on désactive l'option mémorisée.
					if(e instanceof ClassNotFoundException || e instanceof NoSuchMethodException)
					{
						SharedPreferences.Editor prefEdit = pref.edit();
						prefEdit.putBoolean(preferenceKeyDebug, false);
						prefEdit.commit();
					}
					DebugChecks.logError(STRINGS[48], e);		
				}
		}
	}

	/**
	 * License initialization runs first; if it fails, the error is shown and false is returned.
	 * Then a window is looked up by name, and if it exists LoginWindowTask runs and its Boolean
	 * becomes the result. An exception in the task, including a null result, leaves validated
	 * false.
	 */
	@Override
	protected boolean initLicense() {
		try
		{
			GpwInit.init();
		}
		catch(GPWException ex)
		{
			WDErreurManager.showError(ex.getMessage(), new String[]{MessageFormatter.format(STRINGS[1], new String[0])});
			return false;
		}
		FenetreOuvrable loginFenetre = getFenetre(STRINGS[3], false);
		DebugChecks.assertNull(loginFenetre, STRINGS[0]);
		boolean validated=false;
		if(loginFenetre!=null) {
			Loader<Boolean> task = new LoginWindowTask(this, loginFenetre);
			try {
				task.execute();
				validated = task.getResult().booleanValue();
			} catch (Exception e) {
				DebugChecks.logError(STRINGS[2], e);

			};
		}		
		return validated;
	}
	
	/**
	 * Maps event codes 4096 to 4111 to action names; any other code leaves action empty and
	 * nothing is sent. Codes 4097, 4098, 4104 and 4111 replace the caller's intent with a new one
	 * that holds only its data URI, under a code-specific key. Codes 4100 and 4101 build an intent
	 * that carries the numeric id parsed from the URI. Every intent sent carries source.
	 */
	public final void broadcastEvent(Context contexte, int eventCode, int source, Intent intent)
	{
		String action="";
		Uri uri = null;
		switch(eventCode)
		{
		case 4096:
			action = STRINGS[65];
			break;
		case 4097:
		case 4098:
			// e.g. 4097 picks STRINGS[74] and 4098 picks STRINGS[71]; the rest of this case is
			// shared by both codes.
			action = (eventCode == 4097? STRINGS[74]:STRINGS[71]);
			if(intent != null)
				uri = intent.getData();
			if(uri!=null)
			{
				intent = new Intent();
				intent.putExtra(STRINGS[59], uri);
			}
			break;
		case 4099:
			action = STRINGS[63];
			break;
		case 4100:
		case 4101:
			action = (eventCode == 4100? STRINGS[60]:STRINGS[58]);
			if(intent != null)
			{
				Uri data = intent.getData();
				intent = new Intent(action);
				if(data!=null)
					intent.putExtra(STRINGS[62], ContentUris.parseId(data));
			}
			break;
		case 4102:
			action = STRINGS[77];
			break;
		case 4103:
			action = STRINGS[72];
			break;
		case 4104:
			action = STRINGS[69];
			if(intent!=null)
				uri = intent.getData();
			if(uri!=null)
			{
				intent = new Intent();
				intent.putExtra(STRINGS[75], uri);
			}
			break;
		case 4105:
			action = STRINGS[61];
			break;
		case 4106:
			action = STRINGS[66];
			break;
		case 4107:
			action = STRINGS[78];
			// Only this event is sent through the application context instead of the caller's.
			contexte = context;
			break;
		case 4108:
			action = STRINGS[73];
			break;
		case 4109:
			action = STRINGS[68];
			break;
		case 4110:
			action = STRINGS[70];
			break;
		case 4111:
			action = STRINGS[64];
			if(intent!=null)
				uri = intent.getData();
			if(uri!=null)
			{
				intent = new Intent();
				intent.putExtra(STRINGS[67], uri);
			}
			break;
	}
	// When the caller's intent was not replaced above, it is reused and its action and extras are
	// changed in place before sending.
	if(!action.equals(""))
	{
		if(intent==null)
			intent = new Intent(action);
		else
			intent.setAction(action);
		intent.putExtra(STRINGS[76], source);
		contexte.sendBroadcast(intent);
	}
}

	/**
	 * True when the base class's open-window list exists and is not empty; a true answer also
	 * latches windowsOpened.
	 */
	@Override
	public final boolean hasOpenWindows()
	{
		boolean fenOuvertes = false;
		
		try
		{
			fenOuvertes = openWindows!=null && !openWindows.isEmpty();
		} catch (IllegalStateException ex) {
			throw ex;
		}

		if(fenOuvertes) {
			try {
				windowsOpened = true;
			} catch (IllegalStateException ex) {
				throw ex;
			}
		}
		return fenOuvertes;
	}	

	/**
	 * Retourne une valeur entière trouvée dans les &lt;meta-data&gt;
	 * enregistrées dans le manifeste.
	 * 
	 * @return
	 */
	public final int getMetaDataInt(String cle, int valDefaut)
	{
		ApplicationInfo app = getApplicationInfo2(true);
		int retour = valDefaut;
		if(app!=null && app.metaData!=null)
			retour = app.metaData.getInt(cle, valDefaut);
		return retour;
	}

	/**
	 * Méthode permettant de savoir si l'apk est en mode empli les locked task.
	 * @return
	 */
	@SuppressLint("NewApi")
	public final boolean isInLockTaskMode()
	{
		boolean isLocked = false;
		
		ActivityManager am = (ActivityManager) context.getSystemService(STRINGS[79]);
		if(am!=null)
		{
		
			if(DeviceUtils.isSdkAtLeast(AndroidVersion.MARSHMALLOW))
				isLocked = am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
			else
				if(DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP))
					isLocked = am.isInLockTaskMode();
			
		}
		return isLocked;
	}

	/**
	 * 0 when the application data cannot be read; requestPermissions treats that the same as a
	 * target below 23.
	 */
	public final int getTargetSdkVersion()
	{
		int targetSdkVersion = 0;
		ApplicationInfo app = getApplicationInfo2(false);
		if(app!=null)
				targetSdkVersion = app.targetSdkVersion;
		return targetSdkVersion;
	}


	/**
	 * Falls back to external storage when the context gave no files directory; if that fails too,
	 * the exception goes to the error manager and null is returned, which getFilesPath turns into
	 * an empty string.
	 */
	public final File getFilesDirectory()
	{
		File rep = filesDir;
		
		DebugChecks.assertNull(rep, STRINGS[57]);
		if(rep==null) {
			try {
				rep = DeviceUtils.getExternalStorageDir();
			} catch (WDFileException e) {
				WDErreurManager.handleException(e);
			}
		}
		return rep;
	}

	
	/**
	 * Diffuse le résultat d'une requête de permissions.
	 * 
	 * @param activ
	 * @param reqCode
	 * @param permissions
	 * @param grantResults
	 */
	public static final void sendPermissionResult(Activity activ, int reqCode, String[] permissions, int[] grantResults) {
		Intent intent = new Intent(STRINGS[16]);
		intent.putExtra(STRINGS[14], reqCode);
		intent.putExtra(STRINGS[15], permissions);
		intent.putExtra(STRINGS[13], grantResults);
		activ.sendBroadcast(intent);
	};

	/**
	 * Permet de relancer l'application.
	 */
	public final void relaunchApp() {
		if (isRelaunching())
			return;

		stateFlags|=FLAG_RELAUNCHED;

		Intent intent = getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		if (intent == null)
			return;
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Any single test matching is enough, except the first, which needs both the brand and the
	 * device to start with the same prefix.
	 */
	public final boolean isEmulator()
	{
		return
			Build.BRAND.startsWith(STRINGS[23]) && Build.DEVICE.startsWith(STRINGS[23]) ||
				Build.FINGERPRINT.startsWith(STRINGS[23]) ||
				Build.FINGERPRINT.startsWith(STRINGS[31]) ||
				Build.HARDWARE.contains(STRINGS[22]) ||
				Build.HARDWARE.contains(STRINGS[25]) ||
				Build.MODEL.contains(STRINGS[26]) ||
				Build.MODEL.contains(STRINGS[24]) ||
				Build.MODEL.contains(STRINGS[30]) ||
				Build.MANUFACTURER.contains(STRINGS[33]) ||
				Build.PRODUCT.contains(STRINGS[28]) ||
				Build.PRODUCT.contains(STRINGS[26]) ||
				Build.PRODUCT.contains(STRINGS[27]) ||
				Build.PRODUCT.contains(STRINGS[29]) ||
				Build.PRODUCT.contains(STRINGS[21]) ||
				Build.PRODUCT.contains(STRINGS[34]) ||
				Build.PRODUCT.contains(STRINGS[32]);
	}
	/**
	 * Permet de demander une permission.
	 * 
	 * <p>
	 * Cette méthode doit être appelée dans un contexte synchrone.
	 * 
	 * <p>
	 * Utilisé lors de la gestion des permissions dans Android M (6.0)+.
	 * 
	 * @param permissions
	 *            : Tableau contenant les permission à demander.
	 * @throws NamedException
	 */
	@TargetApi(23)
	public final void requestPermissions(String... permissions)
		throws NamedException
	{
		// Only the permissions not yet granted are kept; when all are already granted, the method
		// returns without any request.
		List<String> list = new LinkedList<String>();
		for(int i=0; i<permissions.length; i++) {
			String permission = permissions[i];
			if(!hasPermission(permission))
				list.add(permission);
		}
		if(list.isEmpty())
			return;
		// Si la version est < Android M (6.0) ou si la cible est < 23, alors on lance une exception
		if(!DeviceUtils.isSdkAtLeast(AndroidVersion.MARSHMALLOW) || getTargetSdkVersion() < 23)
			throw new NamedException(list.get(0));
		// Si l'activité est absente ou en cours de fermeture, on en obtient une par réflexion,
		// qui sera fermée à la fin de la requête.
		boolean fin = false;
		Activity activ = ActiviteUtils.getActivity(true);
		// The fallback activity comes from a reflective static call, and fin marks it to be
		// finished after the request. If it cannot be obtained, the error is logged and the method
		// returns without requesting or throwing.
		if(activ==null || activ.isFinishing()) {
			fin = true;
			try {
				Class<?> cls = Class.forName(STRINGS[55]);
				Method m = cls.getDeclaredMethod("");
				activ = (Activity)m.invoke(null);
			} catch (Exception e) {
				DebugChecks.logError(STRINGS[54], e);
				return;
			}
		}

		// The lazy creation itself is not synchronized; once the counter exists, incrementAndGet
		// gives distinct codes to concurrent callers.
		if(requestCounter==null)
			requestCounter = new AtomicInteger();
		int rCode = requestCounter.incrementAndGet();
		Loader task = new PermissionRequestTask(this, permissions,
				activ, rCode);
		try
		{
			task.execute();
			
		}
		catch(NamedException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			WDErreurManager.handleException(ex);
		}
		if(fin)
			activ.finish();
	}

	/**
	 * Retourne le répertoire des fichiers de l'application.
	 * 
	 * @return
	 */
	public final String getFilesPath()
	{
		String nom = "";
		File rep = getFilesDirectory();
		if(rep!=null)
			nom = rep.getPath();
		return nom;
	}

	/**
	 * Tests FLAG_BACKGROUND, which markBackground sets; onExit uses it to decide whether to send a
	 * broadcast.
	 */
	public final boolean isRestarting()
	{
		return (stateFlags & ApplicationManager.FLAG_BACKGROUND) > 0;
	}

	/**
	 * metaData=true adds GET_META_DATA, which the meta-data getters need; returns null after
	 * logging when the package is not found.
	 */
	public final ApplicationInfo getApplicationInfo2(boolean metaData)
	{
		ApplicationInfo info = null;
		try
		{

			info=getPackageManager().getApplicationInfo(
								context.getPackageName(),
								(metaData?PackageManager.GET_META_DATA:0));

		}
		catch(PackageManager.NameNotFoundException ex)
		{
			DebugChecks.logError(STRINGS[19], ex);
		}
		return info;
	}

	/**
	 * Méthode interne appelée pour forcer le redémarrage de l'application.
	 */
	@Override
	protected void restartProcess()
	{
		ApplicationManager app = ApplicationManager.getInstance();
		if(app.isInLockTaskMode())
		{
			Intent appIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(app.getContext(), 0, appIntent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager mgr = (AlarmManager)app.getSystemService(STRINGS[6]);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, pendingIntent);
			
		}
		android.os.Process.killProcess(android.os.Process.myPid());		
	}

	/**
	 * Redémarrer l'application en passant éventuellement à la nouvelle Activity
	 * une fenêtre à afficher au lancement de l'application et la liste des
	 * paramètre à lui transmettre.
	 * 
	 * @param fen
	 * @param params
	 */
	public final boolean relaunchWithParams(FenetreOuvrable fen,
		WDObjet... params)
	{

		Intent intent = getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		if(intent == null)
			return false;

		if(fen!=null)
		{
			intent.putExtra(STRINGS[7], fen.getNomFenetre());

			int nbArgs = params.length;
			intent.putExtra(STRINGS[8], nbArgs);
			for(int i = 0; i < nbArgs; i++)
				intent.putExtra(STRINGS[9] + String.valueOf(i),
					(params[i]).getString());
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * Activer le mode privé des locked tasks.
	 */
	public final void enableLockTask()
	{
		if(!DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP) || isInLockTaskMode())
				return;
		if(isDeviceOwner())
				{
					DevicePolicyManager mgr = (DevicePolicyManager)context.getSystemService(STRINGS[4]);
					if(mgr != null)
						{
							ComponentName admin = new ComponentName(context, WDDeviceAdminReceiver.class);
							mgr.setLockTaskPackages(admin, new String[]{context.getPackageName()});
						}
				}
		ActiviteUtils.getCurrentActivity().startLockTask();
	}

	public final long getStartTime()
	{
		return startTime;
	}

	/**
	 * Retourne le répertoire temporaire utilisable par l'application.
	 */
	@Override
	public final File getTempDirectory()
	{
		File dirTemp = getDatabaseDirectory();
		dirTemp = new File(dirTemp, STRINGS[44]);
		dirTemp.mkdirs();
		boolean creerOK = dirTemp.exists();
		DebugChecks.assertTrue(creerOK, STRINGS[43]);
		if(!creerOK)
			dirTemp = context.getCacheDir();
		return dirTemp;
	}

	public final Object getSystemService(String nom)
	{
		return context.getSystemService(nom);
	}

	/**
	 * Returns null after logging when the package cannot be found; callers such as getVersionCode
	 * then return 0.
	 */
	public final PackageInfo getPackageInfo2()
	{
		PackageInfo info = null;
		
		try
		{
			info=getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			DebugChecks.logError(STRINGS[5],e);
		}
		return info;
	}

	/**
	 * Retourne la version longue de l'application, lue par réflexion sur
	 * {@link PackageInfo}.
	 * 
	 * @return La version de l'application, 0 en cas d'erreur.
	 */
	public final long getLongVersionCode()
	{
		long code = 0;
		try
		{
			PackageInfo info = getPackageInfo2();
			Class<?> cls = PackageInfo.class;
			Field field = cls.getField(STRINGS[17]);
			code = field.getLong(info);
		}
		catch(Exception e)
		{
			DebugChecks.logError(STRINGS[18], e);
		}
		return code;
	}

	/**
	 * Retourne le nom de l'application (libellé).
	 */
	@Override
	public final String getAppName()
	{
		String nomApp = "";
		if(projet != null)
			nomApp = context.getString(projet.getIdNomApplication());
		return nomApp;
	}
	public final void markDebugging()
	{
		stateFlags|=FLAG_DEBUGGING;
	}

	/**
	 * Action en sortie de la fenêtre supprimée.
	 */
	@Override
	public void onWindowClosed(FenetreOuvrable fen)
	{
		super.onWindowClosed(fen);
	}

	/**
	 * Not synchronized itself; queuePendingIntent calls it under the instance lock and also sets
	 * FLAG_QUEUED.
	 */
	public final void addPendingIntent(PendingIntent intent)
	{
		if(pendingIntents==null)
			pendingIntents = new LinkedList<PendingIntent>();
		pendingIntents.add(intent);
	}

	/**
	 * Marquer le bit indiquant que l'application est en inactive.
	 */
	public final void markBackground()
	{

		stateFlags|=FLAG_BACKGROUND;
	}

	/**
	 * The lock is the instance while the field is static; with a single manager, this still
	 * serializes every creation.
	 */
	public final synchronized ContextHelper getHelper()
	{
		if(helper == null)
			helper = new ContextHelper(context);
		return helper;
	}

	/**
	 * Retourne le répertoire de cache si la permission est accordée, sinon
	 * celui du contexte.
	 * 
	 * @return
	 */
	public final File getExternalCacheDir()
	{
		File rep = null;
		if(hasPermission(STRINGS[20]))
			rep = DrawableCache.getInstance().getDirectory(context);
		if(rep==null)
			rep = context.getCacheDir();
		return rep;
	}

	@Override
	public final boolean onExit()
	{
		boolean reussi = false;
		if(super.onExit())
		{
			if(needsRestart())
				enterBackground();
			else
				enterForeground();
			//On lance les intents enregistrés.
			if(pendingIntents!=null)
			{
				Iterator<PendingIntent> iter = pendingIntents.iterator();
				PendingIntent intent;
				while(iter.hasNext())
				{
					intent = iter.next();
					try
					{
						intent.send();
					}
					catch(PendingIntent.CanceledException e)
					{
						DebugChecks.logError(STRINGS[42], e);
					}
				}
				pendingIntents.clear();
				pendingIntents = null;
			}
			if(this.isRestarting())
				context.sendBroadcast(new Intent(STRINGS[41]));
			reussi = true;
		}
		return reussi;
	}

	public final boolean isLargeScreen()
	{
		return (stateFlags & ApplicationManager.FLAG_LARGE_SCREEN) > 0;
	}

	/**
	 * Commande interne permettant de verifier la permission s'il y a besoin.
	 * 
	 * @param permission
	 *            : Permission à vérifier
	 * @throws NamedException
	 */
	public final void checkPermission(String permission)
		throws NamedException
	{
		if(hasPermission(permission))
			return;
		if(permission.equals(STRINGS[11]))
		{
			checkPermission(STRINGS[12]);
			return;
		}
		throw new NamedException(permission);
	}

	private final AtomicInteger threadsCrees = new AtomicInteger();
	private fr.pcsoft.wdjava.core.erreur.WDException erreurEnCours = null;

	/**
	 * Un thread de l'application vient d'être créé : il est compté.
	 */
	public final void onThreadCreated()
	{
		threadsCrees.incrementAndGet();
	}

	/**
	 * Définit l'erreur en cours de l'application (<code>null</code> : aucune).
	 */
	public final void setError(fr.pcsoft.wdjava.core.erreur.WDException erreur)
	{
		erreurEnCours = erreur;
	}

	/**
	 * Fonction interne permettant de récupérer le service local lié à
	 * l'application.
	 * 
	 * @param creer
	 *            si l'appel tente de créer le service s'il n'existe pas
	 * @return
	 */
	@Override
	public final ServiceLocal getServiceLocal(boolean creer)
	{
		Loader task;
		if(serviceLocal != null || !creer)
			return serviceLocal;
		task = new ServiceBindTask(this);
		try
		{
			task.execute();
		}
		catch(Exception ex)
		{
			DebugChecks.logError(STRINGS[40], ex);
		}
		return serviceLocal;
	}

	/**
	 * On entre en mode Foreground.
	 */
	public final void enterForeground()
	{
		if(canChangeState())
			setState(ApplicationState.FOREGROUND);
	}

	/**
	 * A plain prefix test on the path strings as given, with no canonical form, so relative and
	 * absolute spellings of the same file can differ.
	 */
	public final boolean isInDataDir(File file)
	{
		return dataDir!=null && file.getPath().startsWith(dataDir.getPath());
	}

	/**
	 * Sets or clears only FLAG_INITIATED and leaves every other bit as it was.
	 */
	public final void setInitialized(boolean init)
	{
		if(init)
			stateFlags|=FLAG_INITIATED;
		else
			stateFlags  = (stateFlags & ~FLAG_INITIATED);
	}

	public final String getPackageName()
	{
		return context.getPackageName();
	}

	public final File getDataDir()
	{
		return dataDir;
	}

	/**
	 * The owner check exists from API 18; below that, or without the policy service, the result is
	 * false.
	 */
	public final boolean isDeviceOwner()
	{
		boolean owner = false;
		if(DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR2))
		{
			DevicePolicyManager mgr = (DevicePolicyManager)context.getSystemService(STRINGS[4]);
			if(mgr != null)
				owner = mgr.isDeviceOwnerApp(context.getPackageName());
		}
		return owner;
	}

	/**
	 * With isOnMain, broadcasts are delivered on the thread of DialogWaiter's handler; otherwise
	 * on the process's main thread, the platform default.
	 */
	public final void registerReceiver(BroadcastReceiver rec, IntentFilter filter, boolean isOnMain)
	{
		if(isOnMain)
			context.registerReceiver(rec, filter, null, DialogWaiter.getHandler());
		else
			context.registerReceiver(rec, filter);
	}
	
	/**
	 * On entre en mode Background.
	 */
	public final void enterBackground()
	{
		if(canChangeState())
			setState(ApplicationState.BACKGROUND);
	}

	public final String getMetaDataString(String cle)
	{
		ApplicationInfo app = getApplicationInfo2(true);
		String retour = null;
		if(app!=null && app.metaData!=null)
			retour = app.metaData.getString(cle);
		return retour;
	}

	public final boolean isStopped()
	{
		return (stateFlags & ApplicationManager.FLAG_STOPPED) > 0;
	}

	/**
	 * @return vrai si le code s'exécute hors d'Android (simulateur sur un ordinateur).
	 */
	public final boolean isSimulation()
	{
		return DeviceUtils.getPlatform() != Platform.ANDROID;
	}

	/**
	 * @return vrai si l'application est installée pour être testée (application débogable).
	 */
	public final boolean isTestMode()
	{
		ApplicationInfo app = getApplicationInfo2(false);
		return app != null && (app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public final boolean isDebugging()
	{
		return (stateFlags & ApplicationManager.FLAG_DEBUGGING) > 0;
	}

	/**
	 * Sets FLAG_DIALOGUE for isDialogueEnabled and replaces the global implementation class name
	 * that MsgBoxManager uses.
	 */
	public final void initDialogues()
	{
		stateFlags|=FLAG_DIALOGUE;
		MsgBoxManager.IMPLEMENTATION_CLASS = STRINGS[10];
	}

	/**
	 * Retourne les préférences de l'application.
	 * 
	 * @param nom
	 * @return
	 */
	public final SharedPreferences getSharedPreferences(String nom)
	{
		return context.getSharedPreferences(nom, Context.MODE_MULTI_PROCESS);
	}

	public final int getVersionCode()
	{
		int code = 0;
		PackageInfo info = getPackageInfo2();
		if(info!=null)
			code = info.versionCode;
		return code;
	}

	/**
	 * Indique si l'application vient de se relancer elle-même.
	 * 
	 * @return
	 */
	public final boolean isRelaunching()
	{
		if(isRunning())
			stateFlags  = (stateFlags & ~FLAG_RELAUNCHED);
		return (stateFlags & FLAG_RELAUNCHED) == FLAG_RELAUNCHED;
	}

	/**
	 * Désactiver le mode privé des locked tasks.
	 */
	public final void disableLockTask()
	{
		if(!DeviceUtils.isSdkAtLeast(AndroidVersion.LOLLIPOP))
			return;
		ActiviteUtils.getCurrentActivity().stopLockTask();
	}


	/**
	 * Retourne une valeur booléenne trouvée dans les &lt;meta-data&gt;
	 * enregistrées dans le manifeste.
	 * 
	 * @return
	 */
	public final boolean getMetaDataBoolean(String cle)
	{
		ApplicationInfo app = getApplicationInfo2(true);
		boolean accepte = false;
		if(app!=null && app.metaData!=null)
			accepte = app.metaData.getBoolean(cle);
		return accepte;
	}

	public final PackageManager getPackageManager()
	{

		
		return context.getPackageManager();
	}

	public final void unregisterReceiver(BroadcastReceiver rec)
	{

		context.unregisterReceiver(rec);
	}

	public final Context getContext()
	{
		return context;
	}

	/**
	 * Asks for the path of a database file named STRINGS[56], removes that name to keep its
	 * directory, and normalizes the result.
	 */
	public final File getDatabaseDirectory()
	{
		String basePath = STRINGS[56];

		String dir = StringUtils.replace(getContext()
				.getDatabasePath(basePath).getPath(), basePath, "");
		dir = FileLocator.normalizePath(dir);
		return new File(dir);
	}

	public final File getCacheDirectory()
	{
		return context.getCacheDir();
	}

	@Override
	public void onSuspend()
	{
		super.onSuspend();
	}

	/**
	 * Retourne le résolver associé à l'application.
	 */
	public final ContentResolver getContentResolver()
	{
		return context.getContentResolver();
	}

	public final AssetManager getAssets()
	{
		return context.getAssets();
	}

	public static ApplicationManager getInstance()
	{
		return instance;
	}

	public final String getDataDirPath()
	{
		String nom = "";
		File rep = getDataDir();
		if(rep!=null)
			nom = rep.getPath();
		return nom;
	}

	/**
	 * The resource is looked up by name and type in this package; null when it is absent, since
	 * getIdentifier then returns 0.
	 */
	@Override
	public String getAppTitle()
	{
		String appName = null;
		Resources res = getResources();
		int minID = res.getIdentifier(STRINGS[45], STRINGS[46], getPackageName());
		if(minID > 0)
			appName = getResources().getString(minID);
		return appName;
	}

	public final boolean isInitialized()
	{
		return (stateFlags & FLAG_INITIATED) > 0;
	}

	public final boolean hasPermission(String permission)
	{
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Indique si l'application a besoin de se relancer suite à une interruption
	 * par un autre intent.
	 * 
	 * @return
	 */
	public final boolean needsRestart()
	{
		return (stateFlags & ApplicationManager.FLAG_QUEUED) > 0
				|| (stateFlags & ApplicationManager.FLAG_BACKGROUND) > 0
				|| (stateFlags & ApplicationManager.FLAG_STOPPED) > 0
				|| (stateFlags & ApplicationManager.FLAG_DEBUGGING) > 0;
	}

	/**
	 * XORs each char with a key chosen by its position modulo 5, writes it back into the same
	 * array, and interns the string, so equal results share one instance.
	 */
	private static String decode(char[] carac) {
		int idx_car = 0;

		for(char c: carac) {
			switch(idx_car % 5) {
				case 0: {
					c ^=44;
					break;
				}				
				case 1: {
					c ^=12;
					break;
				}				
				case 2: {
					c ^=37; 
					break;
				}				
				case 3: {
					c ^=9;
					break;
				}				
				default: {
					c ^=120; 
					break;
				}				
			}
			carac[idx_car++]=c;
		}	
		return new String(carac).intern();
	}
	/**
	 * Only an array of length one gets an extra XOR here; the rest of the work happens in decode.
	 */
	private static char[] toCharBuffer(String cs)
	{
		char[] carac = cs.toCharArray();
		if(carac.length == 1)
			carac[0] ^= 120;
		return carac;
	}

	public final synchronized boolean isQueued()
	{
		return (stateFlags & FLAG_QUEUED) > 0;
	}

	@Override
	public final boolean isDialogueEnabled()
	{
		return  (stateFlags & ApplicationManager.FLAG_DIALOGUE) > 0;
	}

	public final Resources getResources()
	{
		return context.getResources();
	}

	/**
	 * Langue courante : 5 pour le français (seule langue dont le code sert ici, aux noms abrégés des mois),
	 * 0 pour les autres ; la langue est celle de l'appareil.
	 */
	public int getCurrentLanguage()
	{
		return fr.pcsoft.wdjava.core.utils.CodePageUtils.getLanguageCode(java.util.Locale.getDefault());
	}

	/**
	 * Un fichier des données privées de l'application ne peut pas être confié à une autre application.
	 */
	public boolean isRestricted(java.io.File fichier)
	{
		String prive = getDataDirPath();
		return prive != null && fichier.getAbsolutePath().startsWith(prive);
	}
	/**
	 * Atomic, so concurrent callers get distinct values; the first call returns 1, and after
	 * Integer.MAX_VALUE the values wrap to negative numbers.
	 */
	private final AtomicInteger identifiants = new AtomicInteger();

	/**
	 * Un identifiant entier, différent à chaque appel pendant la vie de l'application.
	 */
	public final int getIdentifiant()
	{
		return identifiants.incrementAndGet();
	}

	/**
	 * Message de la fenêtre d'attente quand le code n'en donne pas : aucun, la fenêtre n'affiche que son indicateur.
	 */
	public final String getDefaultWaitMessage()
	{
		return "";
	}

	/**
	 * @return la configuration de l'application : celle de son projet.
	 */
	public final WDProjet getConfiguration()
	{
		return getProjet();
	}

	private final ContactInfo contactInfo = new ContactInfo();

	/**
	 * Contact de l'application, à qui vont les rapports d'erreur.
	 */
	public final ContactInfo getContactInfo()
	{
		return contactInfo;
	}

	/** L'application est au premier plan. */
	public final boolean isForeground()
	{
		return isPrete();
	}

	/** L'application est en arrière-plan. */
	public final boolean isBackground()
	{
		return getState() == ApplicationState.BACKGROUND;
	}

	/**
	 * The name that this class gives at the index: 4 the device policy service; in the extras of an intent, 7 the
	 * window that the activity shows, 8 the count of the window's parameters, 9 the prefix of each one's key; 46 the
	 * type of a text resource.
	 */
	public static String getName(int index)
	{
		return STRINGS[index];
	}
}
