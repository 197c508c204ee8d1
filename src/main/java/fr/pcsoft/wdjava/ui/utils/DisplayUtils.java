/*
 * Converts sizes between pixels and the unit codes UNIT_INCH, UNIT_DP, UNIT_PT, UNIT_SP and
 * UNIT_MM, and reads or requests the screen orientation, rotation and bar heights for an Activity.
 * The system DisplayMetrics are read once into a static field when the class loads, and the PX_*
 * and margin constants are computed from them at that time as fixed pixel counts. Each converter
 * switches on the unit code and scales the value by density, scaledDensity or xdpi. For an unknown
 * code it calls DebugChecks.fail and returns the input, truncated to int in unitToPxInt. The
 * orientation helpers chain: setScreenRotation calls setOrientation and then getScreenRotation,
 * which can fall back to getOrientation.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils
{
	/**
	 * These unit codes are what every converter below accepts; any other int reaches a default
	 * branch that calls DebugChecks.fail.
	 */
	public static final int UNIT_SP = 4;
	public static final int UNIT_PT = 3;
	public static final int UNIT_MM = 5;
	public static final int UNIT_INCH = 1;
	public static final int UNIT_DP = 2;

	public static final int DENSITY_MDPI = 160;

	private static final String[] decodedStrings = {
		/* 0 */decodeString(toChars("")),
		/* 1 */decodeString(toChars("")),
		/* 2 */decodeString(toChars("")),
		/* 3 */decodeString(toChars("")),
		/* 4 */decodeString(toChars("")),
		/* 5 */decodeString(toChars(""))
	};

	/**
	 * Taken from Resources.getSystem(), so conversions use the system display's metrics rather
	 * than an Activity's; each *Default method and every constant below uses this instance.
	 */
	private static final DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();

	/**
	 * Each constant is floor(n * density) taken at class load, so with density 2.625 PX_1DP is 2
	 * and PX_10DP is 26.
	 */
	public static final int PX_1DP =unitToPxInt( 1, UNIT_DP,systemMetrics);
	public static final int PX_2DP =unitToPxInt( 2, UNIT_DP,systemMetrics);
	public static final int PX_3DP =unitToPxInt( 3, UNIT_DP,systemMetrics);
	public static final int PX_4DP =unitToPxInt( 4, UNIT_DP,systemMetrics);
	public static final int PX_5DP =unitToPxInt( 5, UNIT_DP,systemMetrics);
	public static final int PX_6DP =unitToPxInt( 6, UNIT_DP,systemMetrics);
	public static final int PX_7DP =unitToPxInt( 7, UNIT_DP,systemMetrics);
	public static final int PX_8DP =unitToPxInt( 8, UNIT_DP,systemMetrics);
	public static final int PX_9DP =unitToPxInt( 9, UNIT_DP,systemMetrics);
	public static final int PX_10DP =unitToPxInt( 10, UNIT_DP,systemMetrics);
	public static final int PX_20DP =unitToPxInt( 20, UNIT_DP,systemMetrics);
	/** Marge gardée au bord de l'écran (listes déroulées...). */
	public static final int SCREEN_MARGIN = unitToPxInt( 10, UNIT_DP,systemMetrics);
	public static final int PX_30DP =unitToPxInt( 30, UNIT_DP,systemMetrics);
	public static final int PX_40DP =unitToPxInt( 40, UNIT_DP,systemMetrics);
	public static final int PX_50DP =unitToPxInt( 50, UNIT_DP,systemMetrics);

	/**
	 * The touch slop is treated as a dp count and scaled by density: a slop of 8 at density 2.0
	 * gives 16.
	 */
	public static final int TOUCH_SLOP_PX = unitToPxInt( ViewConfiguration.getTouchSlop(), UNIT_DP,systemMetrics);

	public static final int getDensityDpi()
	{
		return systemMetrics.densityDpi;
	}

	public static final float unitToPxDefault(float value, int typeUnite)
	{
		return unitToPx(value, typeUnite, systemMetrics);
	}
	
	/**
	 * Delegates to pxToUnitWith with the system metrics, not to unitToPx.
	 */
	public static final float unitToPxDefaultFloat(float value, int typeUnite)
	{
		return pxToUnitWith(value, typeUnite, systemMetrics);
	}
	
	/**
	 * Per unit: PT is left unchanged, MM is multiplied by 2.8346457, INCH is divided by
	 * xdpi*0.013888889, and DP or SP is multiplied by density or scaledDensity and divided by that
	 * same xdpi factor; with density 2.0 and xdpi 320, 10 DP gives 10*2/4.444 = 4.5.
	 */
	public static final float unitToPx(float value, int typeUnite, DisplayMetrics metric)
	{
		switch(typeUnite)
		{
			case UNIT_PT:
			break;
			case UNIT_INCH:
				value /= metric.xdpi * 0.013888889F;
			break;
			case UNIT_DP:
				value =  value * metric.density / (metric.xdpi * 0.013888889F);
			break;
			case UNIT_SP:
				value =  value * metric.scaledDensity /  (metric.xdpi * 0.013888889F);
			break;
			case UNIT_MM:
				value = value * 2.8346457F;
			break;
			default:
				DebugChecks.fail( decodedStrings[0]);
		}
		return value;
	}
	
	public static final float pxToUnitDefault(float value, int typeUnite)
	{
		return pxToUnitMetrics(value, typeUnite, systemMetrics);
	}

	/**
	 * Same shape as unitToPx but with xdpi*0.03937008 as the divisor: MM is left unchanged and PT
	 * is multiplied by 0.35277778 (10 gives 3.528); with density 2.0 and xdpi 320, 10 DP gives
	 * 10*2/12.598, about 1.588.
	 */
	public static final float pxToUnitWith( float value, int typeUnite, DisplayMetrics metric)
	{
		switch(typeUnite)
		{
			case UNIT_PT:
				value *= 0.35277778F;
			break;
			case UNIT_INCH:
				value /= metric.xdpi * 0.03937008F;
			break;
			case UNIT_DP:
				value =  value * metric.density / (metric.xdpi * 0.03937008F);
			break;
			case UNIT_SP:
				value =  value * metric.scaledDensity /  (metric.xdpi * 0.03937008F);
			break;
			case UNIT_MM:
			break;
			default:
				DebugChecks.fail( decodedStrings[0]);
		}
		return value;
	}
	
	/**
	 * Results are relative to density: DP is left unchanged, INCH is divided by density, and SP is
	 * scaled by scaledDensity/density, so 10 with 2.2 and 2.0 gives 11; PT and MM are multiplied
	 * by xdpi times their factor and divided by density.
	 */
	public static final float pxToUnitMetrics(float value, int typeUnite, DisplayMetrics metric)
	{
		switch(typeUnite)
		{
			case UNIT_PT:
				value = value * metric.xdpi * 0.013888889F / metric.density;
				break;
			case UNIT_INCH:
				value /= metric.density;
			break;
			case UNIT_DP:
			break;
			case UNIT_SP:
				value *= metric.scaledDensity / metric.density;
			break;
			case UNIT_MM:
				value = value * metric.xdpi * 0.03937008F / metric.density;
			break;
			default:
				DebugChecks.fail( decodedStrings[0]);
		}
		return value;
	}

	/**
	 * Same pattern as pxToUnitMetrics but relative to scaledDensity: SP is left unchanged and DP
	 * is scaled by density/scaledDensity, so 10 DP with 2.0 and 2.5 gives 8.
	 */
	public static final float convertPxToUnit( float value, int typeUnite, DisplayMetrics metric)
	{
		switch(typeUnite)
		{
			case UNIT_PT:
				value = value * metric.xdpi * 0.013888889F / metric.scaledDensity;
			break;
			case UNIT_INCH:
				value /= metric.scaledDensity;
			break;
			case UNIT_DP:
				value = metric.density / metric.scaledDensity * value;
			break;
			case UNIT_SP:
			break;
			case UNIT_MM:
				value = value * metric.xdpi * 0.03937008F / metric.scaledDensity;
			break;
			default:
				DebugChecks.fail( decodedStrings[0]);
		}
		return value;
	}
	
    /**
     * Convertie une unité dans une autre.
     * @param unite valeur de l'unité à convertir.
     * @param uniteDepart type unité de départ.
     * @param uniteArrivee type unité d'arrivee.
     * @return Valeur dans l'unité voulue.
     */
    public static final float convertUnitDefault(float unite, int uniteDepart, int uniteArrivee)
    {
        return convertUnit(unite, uniteDepart, uniteArrivee,systemMetrics);
    }
    	
    public static final float convertUnit( float unite, int uniteDepart, int uniteArrivee, DisplayMetrics metrics)
    {
		float fTemp;// Stockage des valeurs intermediaires
		// Les conversions se font toujours avec les métriques du système
		switch( uniteArrivee)
		{
			// The target unit picks the helper; INCH, DP and SP targets come back as whole
			// numbers, while PT and MM keep their fractions.
			case UNIT_INCH:
				// unitToPxInt already floors, so the rounding only turns the int into a float: 2.7
				// DP at density 2.0 gives floor(5.4) = 5.
				fTemp = Math.round( unitToPxInt( unite, uniteDepart, systemMetrics));
			break;
			case UNIT_DP:
				fTemp = Math.round( pxToUnitMetrics( unite, uniteDepart, systemMetrics));
			break;
			case UNIT_PT:
				fTemp = unitToPx( unite, uniteDepart, systemMetrics);
			break;
			case UNIT_SP:
				fTemp = Math.round( convertPxToUnit( unite, uniteDepart, systemMetrics));
			break;
			case UNIT_MM:
				fTemp = pxToUnitWith( unite, uniteDepart, systemMetrics);
			break;
			default:
				DebugChecks.fail( decodedStrings[0]);
				// An unknown target unit leaves the value as given after the debug failure.
				fTemp = unite;
		}		
		return fTemp;
    }

	public static final float pxToUnit(float value, int typeUnite)
	{
		return convertPxToUnit( value, typeUnite,systemMetrics);
	}
    
	public static final float convertToDisplayUnit( float valeur, int uniteAffectee)
	{
        WDContexte oContext = WDAppelContexte.getContexte();
        // Utilisation de l'unité de la fenêtre
        FenetreOuvrable fenetre = oContext.getFenetreCourante();
        // Si pas de fenêtre (Traitement, etc.)
        int uniteAffichage;
        if( fenetre != null)
        {
            uniteAffichage = fenetre.getDisplayUnit();
        }
        else //on retombe sur l'unité d'affichage définie globalement à l'analyse
		{
			uniteAffichage = ApplicationManager.getInstance().getProjet().isUniteAffichageLogique()?UNIT_DP:UNIT_INCH;
		}
		// When the source unit already matches the display unit the value is returned untouched,
		// skipping the whole-number rounding that convertUnit applies to INCH, DP and SP targets.
		return uniteAffectee!=uniteAffichage?convertUnitDefault( valeur, uniteAffectee, uniteAffichage):valeur;		
	}

	public static final int unitToPxIntDefault(float value, int typeUnite)
	{
		return unitToPxInt(value, typeUnite, systemMetrics);
	}
	
	/**
	 * Floors to whole pixels: DP and SP are multiplied by density or scaledDensity, PT and MM by
	 * xdpi times their factor, and INCH values are only floored; with xdpi 320, 2 PT gives
	 * floor(8.89) = 8.
	 */
	public static final int unitToPxInt( float value, int typeUnite, DisplayMetrics metric)
	{
		switch(typeUnite)
		{
			case UNIT_PT:
				return (int) Math.floor(value * metric.xdpi * 0.013888889F);
			case UNIT_INCH:
				return (int) Math.floor(value);
			case UNIT_DP:
				return (int) Math.floor(value * metric.density);
			case UNIT_SP:
				return (int) Math.floor(value * metric.scaledDensity);
			case UNIT_MM:
				return (int) Math.floor(value * metric.xdpi * 0.03937008F);
			default:
				DebugChecks.fail( decodedStrings[0]);
		}
		// This line is reached only after DebugChecks.fail, and the cast truncates toward zero, so
		// -1.5 gives -1.
		return (int) value;
	}	
	
	public static final int getActionBarHeight()
	{
		int iRetour = 0;
	
		// From Honeycomb on, the result is 48 dp in pixels (96 at density 2.0); on older systems
		// only a Kindle Fire gets 60 raw pixels, and every other device gets 0.
		if (DeviceUtils.getSdkInt() >= AndroidVersion.HONEYCOMB.getNumero())
		{

			iRetour = 48;
			iRetour = unitToPxIntDefault(iRetour, UNIT_DP); 
		}
		else if (DeviceUtils.isDeviceModelMatch(DeviceModel.KINDLE_FIRE))
		{
			iRetour = 60;
		}
		return iRetour;
	}
	
	public static final int getStatusBarHeight()
	{
		try
		{
			// The class and field are looked up by the names held in decodedStrings. The field's
			// static int is used as a dimension resource id, and any exception on the way is
			// logged.
			Class<?> clazz = Class.forName( decodedStrings[3]);
			Field field = clazz.getField( decodedStrings[2]);
			if( field != null)
			{
				field.setAccessible(true);
				return Resources.getSystem().getDimensionPixelSize(field.getInt(null));
			}
		}
		catch( Exception e)
		{
			// After the log the method ends by returning 25 as a raw pixel count, not scaled by
			// density.
			DebugChecks.logError( decodedStrings[1], e);
		}
		
		// Valeur par défaut
		return 25;
	}
	
	// Orientation
	public static final int getOrientation( Activity activity)
	{
		// The configuration value is used as is unless it is ORIENTATION_UNDEFINED, the only case
		// that consults the default display.
		int orientation = activity.getResources().getConfiguration().orientation;

		if( orientation==Configuration.ORIENTATION_UNDEFINED)
		{
		    Display display = activity.getWindowManager().getDefaultDisplay();
		    orientation = display.getOrientation(); 

		    // At rotation 0 the display shape decides: width smaller than height means portrait,
		    // otherwise landscape, so a square display reports landscape.
		    if( orientation==Surface.ROTATION_0) 
			{ 
		    	orientation = display.getWidth() < display.getHeight()?Configuration.ORIENTATION_PORTRAIT:Configuration.ORIENTATION_LANDSCAPE; 
			} 		    
		}

		return orientation;
	}
	
	public static final int setOrientation( Activity activity, int orientation)
	{
		// Any value other than ORIENTATION_LANDSCAPE, ORIENTATION_UNDEFINED included, requests
		// sensor portrait; the return value is read back through getOrientation right after the
		// request.
		if( orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			 activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		return getOrientation(activity);
	}

	public static final void rotateOrientation( Activity activity)
	{
		int orientation;
		// Swaps landscape and portrait within the same family (plain, user, sensor, reverse); any
		// other requested orientation, such as unspecified, returns early and requests nothing.
		switch(activity.getRequestedOrientation())
		{
        	case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        	break;
        	case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        	break;
        	case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
			break;
        	case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
			break;
        	case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			break;
        	case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			break;
        	case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
        	case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
        		orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
			default:
				return;        		
		}
		activity.setRequestedOrientation(orientation);
	}
	
	 public static final int setScreenRotation( Activity activity, int angle )
	 {
		 // Only 90 and 270 mean landscape; 0, 180 and any other angle request portrait.
		 int orientation = (angle==270||angle==90)?Configuration.ORIENTATION_LANDSCAPE:Configuration.ORIENTATION_PORTRAIT;
		 setOrientation(activity, orientation);
		 return getScreenRotation(activity);
	 }
	 
	public static final int getScreenRotation( Activity activity)
	{
		int orientation = 0;
		// From Froyo on, the rotation comes from a Display method found by reflection under the
		// name in decodedStrings[4], and each of the four Surface constants maps to its angle in
		// degrees.
		if( DeviceUtils.getSdkInt() >= AndroidVersion.FROYO.getNumero())
		{
			Display display = activity.getWindowManager().getDefaultDisplay();
			try
			{
				Method meth = Display.class.getMethod( decodedStrings[4]);
				int rotation = ((Integer) meth.invoke(display)).intValue();
				switch( rotation)
				{
					case Surface.ROTATION_0:
						return 0;
					case Surface.ROTATION_90:
						return 90;
					case Surface.ROTATION_180:
						return 180;
					case Surface.ROTATION_270:
						return 270;
				}
			}
			catch(Exception e)
			{
				DebugChecks.logError( decodedStrings[5], e);
			}
		}

		// Déduction à partir de l'orientation
		int iOrientation = getOrientation( activity);
		// This deduction is reached on older systems, after a reflection failure, or when the
		// rotation value matches none of the four cases: landscape gives 270 and every other
		// orientation gives 0.
		switch (iOrientation) 
		{
		case Configuration.ORIENTATION_LANDSCAPE:
			orientation = 270;
			break;
		default:
			orientation = 0;
			break;
		}
		return orientation;
	}
	public static final DisplayMetrics getSystemMetrics()
	{
		return systemMetrics;
	}
	
	public static final double getScreenDiagonalInches()
	{		
		Point size = DrawableCache.getInstance().getScreenSize( true); 
		// Each side is divided by the dpi of its own axis before taking the hypotenuse: 1080 x
		// 1920 px at 480 dpi gives 2.25 and 4.0 inches and a diagonal of about 4.59.
		double largeur = size.x / systemMetrics.xdpi;
		double hauteur = size.y / systemMetrics.ydpi;
		return Math.sqrt(Math.pow( largeur, 2.0) + Math.pow( hauteur, 2.0));
	}
	
	/**
	 * Rewrites the array in place, XORing each char with one of five keys picked by its index
	 * modulo 5, and interns the result so that equal strings share one instance.
	 */
	private static String decodeString( char[] s)
	{
		int i = 0, len = s.length;
		while(len > i) 
		{
			char c = s[i];
			switch(i % 5)
			{
				case 0:
					c ^= 108;
				break;
				case 1:
					c ^= 39;
				break;
				case 2:
					c ^= 70;
				break;
				case 3:
					c ^= 39;
				break;
				default:
					c ^= 11;
			}
			s[i++] = c;
		}
		return (new String(s)).intern();
	}
	
	/**
	 * A one-char input is first XORed with the same key that decodeString applies at index 4.
	 */
	private static char[] toChars(String s)
	{
		char[] toCharArray = s.toCharArray();
		if( toCharArray.length == 1)
			toCharArray[0] ^= 0xB;
		return toCharArray;
	}


	/** Marges du contenu des boîtes de dialogue. */
	public static final int CONTENT_MARGIN = PX_10DP;
	public static final int CONTENT_MARGIN_TOP = PX_5DP;
	public static final int CONTENT_MARGIN_RIGHT = PX_10DP;
	public static final int DIALOG_PADDING = PX_10DP;
	public static final int LEFT_INDENT = PX_5DP;


	/** A size in the given unit (UNIT_DP...) in pixels of the screen. */
	public static int toPixels(int valeur, int unite)
	{
		return unitToPxInt(valeur, unite, systemMetrics);
	}

	/** Valeur dans l'unité donnée en pixels, et pixels dans l'unité donnée (arrondi au plus proche). */
	public static final int versPixels(int valeur, int unite)
	{
		return unitToPxIntDefault(valeur, unite);
	}

	/**
	 * Pixels per unit are measured over 1000 units so that the flooring in unitToPxIntDefault
	 * loses little: at density 2.625, 1000 DP is 2625 px, so 100 px gives round(38.1) = 38 DP.
	 */
	public static final int depuisPixels(int pixels, int arrondi, int unite)
	{
		float pixelsParUnite = unitToPxIntDefault(1000, unite) / 1000f;
		return Math.round(pixels / pixelsParUnite);
	}

	/** Épaisseur par défaut d'un trait (une série de graphe...), en pixels. */
	public static final int DEFAULT_THICKNESS = PX_2DP;
}
