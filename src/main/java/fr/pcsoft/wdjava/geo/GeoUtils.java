/*
 * Opens map, zoom and route views through intents, geocodes address text, and converts coordinates
 * between degree-minute-second text and decimal degrees. Every URI template, intent action,
 * component name, pattern, separator and message key comes from the STRINGS table by index. The
 * map methods fill a template with coordinates and hand the intent to startActivity, which picks
 * the current activity or the application context. findAddress and geocodeList both sit on
 * geocode. parseDegrees relies on parseDms for the per-unit values, and formatCoordinate performs
 * the reverse conversion. Failures surface either through WDErreurManager.raiseError or as a
 * GeoException.
 */
package fr.pcsoft.wdjava.geo;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilitaire pour les traitements Geo
 */
public class GeoUtils {

	/**
	 * Selects the template in openMapWithZoom: MODE_MAP uses STRINGS[3], MODE_DIRECTIONS uses
	 * STRINGS[2], and any other value raises the error STRINGS[4].
	 */
	public static final int MODE_MAP = 1;
	public static final int MODE_DIRECTIONS = 2;

	/**
	 * Upper bound of the zoom clamp in openMapWithZoom; the lower bound there is 1.
	 */
	public static final int MAX_ZOOM_LEVEL = 23;

	/**
	 * Built once at class initialisation, each entry passing through toXorChars and then decode;
	 * methods address entries only by position, so reordering or removing one changes which
	 * template or message every caller gets.
	 */
	private static final String[] STRINGS = { decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")), decode(toXorChars("")),
			decode(toXorChars("")) };

	/**
	 * Fills STRINGS[8] with latitude, longitude and label in that order, and pins the intent to
	 * the component named by STRINGS[7] and STRINGS[9], so only that component can handle it; if
	 * it is absent, ActivityNotFoundException becomes the raised error STRINGS[5].
	 */
	public static final void openMapAt(WDGeoPosition position, String label) throws GeoException {
		try {
			String uri = StringUtils.format(STRINGS[8], new String[] {
					String.valueOf(position.getLocation().getLatitude()),
					String.valueOf(position.getLocation().getLongitude()), label });

			Intent intent = new Intent(STRINGS[6], Uri.parse(uri));
			intent.setComponent(new ComponentName(STRINGS[7], STRINGS[9]));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[5], new String[0]));
		}

	}

	public static final void openMapWithZoom(WDGeoPosition position, int zoom, int mode) throws GeoException {

		// Clamps into 1..MAX_ZOOM_LEVEL: a zoom of 0 gives 1, 30 gives 23, and 12 stays 12.
		int zoomLevel = Math.max(1, Math.min(GeoUtils.MAX_ZOOM_LEVEL, zoom));

		String uri = "";
		switch (mode) {
		case MODE_MAP:
			uri = StringUtils.format(STRINGS[3], new String[] {
					String.valueOf(position.getLocation().getLatitude()),
					String.valueOf(position.getLocation().getLongitude()),
					String.valueOf(zoomLevel) });
			break;
		case MODE_DIRECTIONS:
			uri = StringUtils.format(STRINGS[2], new String[] {
					String.valueOf(position.getLocation().getLatitude()),
					String.valueOf(position.getLocation().getLongitude()),
					String.valueOf(zoomLevel) });
			break;
		default:
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[4], new String[0]));
		}

		try {
			// Unlike openMapAt and openRoute, no component is set here, so any activity matching
			// the action and URI may handle the intent.
			Intent intent = new Intent(STRINGS[6], Uri.parse(uri));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[5], new String[0]));
		}

	}

	/** Ouverture dans le cadre de l'application courante, ou dans une nouvelle tâche sans fenêtre au premier plan. */
	private static void startActivity(Intent intent) {
		// Outside an activity the application context is used, and Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context; setFlags
		// replaces any flags already on the intent.
		Context activite = ActiviteUtils.getCurrentActivity();
		if (activite == null) {
			ApplicationManager application = ApplicationManager
					.getInstance();
			activite = application.getContext();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activite.startActivity(intent);
	}

	public static void locateAsync(String address, int maxElement, Callbackable callback) {
		WDCallback cb = null;
		// The callback is wrapped only when it is non-null and its text form is not empty;
		// otherwise the geocoder is started with a null callback.
		if (callback != null && !StringUtils.isEmpty(callback.toString())) {
			cb = WDCallback.getCallback(callback, -1, true);
		}

		AsyncGeocoder t = new AsyncGeocoder(address, maxElement);
		t.start(cb);
	}

	public static final void openRoute(WDGeoPosition position, WDGeoPosition dest) throws GeoException {

		try {
			// Template STRINGS[22] receives four values: origin latitude, origin longitude,
			// destination latitude, destination longitude.
			String uri = StringUtils.format(STRINGS[22], new String[] {
					String.valueOf(position.getLocation().getLatitude()),
					String.valueOf(position.getLocation().getLongitude()),
					String.valueOf(dest.getLocation().getLatitude()),
					String.valueOf(dest.getLocation().getLongitude()) });

			Intent intent = new Intent(STRINGS[6], Uri.parse(uri));
			intent.setComponent(new ComponentName(STRINGS[7], STRINGS[9]));

			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[5], new String[0]));
		}

	}

	/**
	 * Asks geocode for at most 10 results and returns a single result directly. With several
	 * results, it shows them in a choice dialog, labelled by formatAddress in list order, so the
	 * selected index maps straight back to adds. A negative selection throws STRINGS[10], and a
	 * null or empty result throws STRINGS[1].
	 */
	public static final Address findAddress(String address) throws GeoException {

		List<Address> adds = geocode(address, 10);

		if (adds != null && !adds.isEmpty()) {

			if (adds.size() <= 1) {
				return adds.get(0);
			} else {
				String[] addressesList = new String[adds.size()];
				int idx = 0;
				for (Address a : adds) {
					addressesList[idx++] = formatAddress(a);
				}
				// affichage d'une boite de dialogue
				int select = MsgBoxManager.getInstance().showChoiceDialog(
						addressesList);
				if (select >= 0) {
					return adds.get(select);
				} else {
					throw new GeoException(
							MessageFormatter.getMessage(STRINGS[10], new String[0]));
				}
			}
		}

		throw new GeoException(MessageFormatter.getMessage(STRINGS[1], new String[0]));
	}

	private static final String formatAddress(Address address) {
		StringBuilder builder = new StringBuilder();
		int maxLineIndex = address.getMaxAddressLineIndex();
		for (int i = 0; i <= maxLineIndex; i++) {
			if (i > 0) {
				builder.append(STRINGS[0]);
			}
			builder.append(address.getAddressLine(i));
		}
		// Ajout du pays s'il ne termine pas déjà l'adresse
		String countryName = address.getCountryName();
		if (countryName != null && !builder.toString().endsWith(countryName)) {
			if (builder.length() > 0) {
				builder.append(STRINGS[0]);
			}
			builder.append(countryName);
		}
		return builder.toString();
	}

	/**
	 * Unlike findAddress, passes maxElement through and returns every result; a null or empty list
	 * throws STRINGS[1].
	 */
	public static final List<Address> geocodeList(String address, int maxElement) throws GeoException {
		List<Address> adds = geocode(address, maxElement);
		if (adds != null && !adds.isEmpty()) {
			return adds;
		}

		// Erreur de géocodage
		throw new GeoException(MessageFormatter.getMessage(STRINGS[1], new String[0]));
	}

	/**
	 * From Gingerbread on, invokes the static Geocoder method named by STRINGS[16] by reflection.
	 * A false result throws STRINGS[12]. Any other reflection failure, including a null return
	 * that fails on unboxing, is only logged, and geocoding goes ahead.
	 */
	static final List<Address> geocode(String address, int maxElement) throws GeoException {
		if (DeviceUtils.getSdkInt() >= AndroidVersion.GINGERBREAD.getNumero()) {
			// Vérification par réflexion de la présence d'un service de géocodage
			try {
				Boolean present = (Boolean) Geocoder.class.getMethod(STRINGS[16]).invoke(null);
				if (!present) {
					throw new GeoException(MessageFormatter.getMessage(STRINGS[12], new String[0]));
				}
			} catch (GeoException e) {
				// Rethrown explicitly because the broader catch below would otherwise swallow the
				// GeoException thrown just above.
				throw e;
			} catch (Exception e) {
				DebugChecks.logError(STRINGS[15], e);
			}
		}

		Geocoder geocoder = new Geocoder(ApplicationManager.getInstance().getContext());
		try {
			// Une chaîne de coordonnées donne un géocodage inverse
			Matcher matcher = Pattern.compile(STRINGS[13]).matcher(address.trim());
			// When the trimmed text fully matches STRINGS[13] with exactly two groups, they are
			// parsed as latitude and longitude for reverse geocoding with maxElement unchanged.
			// Name lookup instead raises maxElement to at least 1, so 0 becomes 1.
			if (matcher.matches() && matcher.groupCount() == 2) {
				return geocoder.getFromLocation(DataConversions.parseDouble(matcher.group(1)),
						DataConversions.parseDouble(matcher.group(2)), maxElement);
			}
			return geocoder.getFromLocationName(address, Math.max(1, maxElement));
		} catch (IOException e) {
			// An I/O error whose message contains STRINGS[18] or STRINGS[17] maps to STRINGS[11];
			// any other keeps the original message as detail under STRINGS[14].
			if (e.getMessage().indexOf(STRINGS[18]) >= 0 || e.getMessage().indexOf(STRINGS[17]) >= 0) {
				throw new GeoException(MessageFormatter.getMessage(STRINGS[11], new String[0]));
			}
			throw new GeoException(MessageFormatter.getMessage(STRINGS[14], new String[0]), e.getMessage());
		}
	}

	/**
	 * Returns 0 for empty input. A leading '-' is stripped and applied as a factor of -1 at the
	 * end. The result is whole degrees modulo 360 plus minutes/60 plus seconds/3600, so {48, 30,
	 * 36} gives 48.51, and -48.51 with the sign.
	 */
	public static final double parseDegrees(String degrees) throws GeoException {
		if (StringUtils.isEmpty(degrees)) {
			return 0;
		}

		// Gestion du signe
		double coeff = 1;
		if (degrees.charAt(0) == '-') {
			// La coordonnée est négative
			coeff = -1;
			degrees = degrees.substring(1);
		}

		double dec = 0;
		// Récupération au format dms [0] = deg, [1] = min, [2] = sec
		double[] dms;
		try {
			dms = parseDms(degrees);
		} catch (ParseException e) {
			// Carries the parse message over into the GeoException type declared by this method.
			throw new GeoException(e.getMessage());
		}

		// The cast applies to dms[0] before the modulo, so 370.9 degrees gives 370 % 360 = 10.
		return (((int) dms[0] % 360 + dec) + (dms[1] / (double) 60) + (dms[2] / (double) 3600))
				* coeff;
	}

	/**
	 * Returns {degrees, minutes, seconds} parsed from text marked by the degree sign (code 176), a
	 * doubled minute mark or '"' for seconds, and a single minute mark. Each unit's number is read
	 * starting just after the previous unit's symbol.
	 */
	private static final double[] parseDms(String degrees) throws ParseException {
		double[] dms = new double[3];
		// Positions des symboles : [0] = deg, [1] = min, [2] = sec
		int[] positions = { -1, -1, -1 };
		int length = degrees.length();
		positions[0] = degrees.indexOf(176);
		char[] minuteMarks = {};

		// Les secondes sont notées par un symbole de minutes doublé, sinon par '"'
		int i = 0;
		// Tries each mark in minuteMarks in order, stopping at the first one whose doubled form
		// occurs.
		while (positions[2] == -1 && i < minuteMarks.length) {
			positions[2] = degrees.indexOf(String.valueOf(minuteMarks[i]) + minuteMarks[i]);
			i++;
		}
		if (positions[2] == -1) {
			positions[2] = degrees.indexOf(34);
		}

		int j = 0;
		// Takes the first single minute mark found that is not the start of the doubled seconds
		// mark; if only that position matches, minutes are cleared below so the seconds symbol is
		// not counted twice.
		while ((positions[1] == -1 || positions[1] == positions[2]) && j < minuteMarks.length) {
			positions[1] = degrees.indexOf(minuteMarks[j]);
			j++;
		}
		if (positions[1] == positions[2]) {
			positions[1] = -1;
		}

		// Le symbole des degrés doit précéder ceux des minutes et des secondes
		if ((positions[1] != -1 && positions[0] > positions[1])
				|| (positions[2] != -1 && positions[0] > positions[2])) {
			positions[0] = -1;
		}

		int last = -1;
		for (int k = 0; k < 3; k++) {
			dms[k] = 0.0;
			// A symbol at position 0 has no digits before it, so that unit stays 0 and last is not
			// advanced.
			if (positions[k] == 0) {
				continue;
			}
			// A missing symbol (-1) or one not beyond the previous symbol is skipped. Otherwise
			// the substring from last+1 to the end is parsed as an integer for degrees or minutes,
			// or as a double for seconds.
			if (positions[k] > last) {
				if (++last < length) {
					String part = degrees.substring(last);
					if (k < 2) {
						dms[k] += (double) DataConversions.parseInt(part);
					} else {
						dms[k] += DataConversions.parseDouble(part);
					}
					if (dms[k] < 0.0) {
						throw new ParseException(MessageFormatter.getMessage(STRINGS[20], new String[0]), 0);
					}
					// Minutes and seconds must stay below 60, so 60 minutes throws STRINGS[21] and
					// 60 seconds throws STRINGS[19]; degrees have no upper check here.
					if (k == 1 && dms[1] >= 60.0) {
						throw new ParseException(MessageFormatter.getMessage(STRINGS[21], new String[0]), 0);
					}
					if (k == 2 && dms[2] >= 60.0) {
						throw new ParseException(MessageFormatter.getMessage(STRINGS[19], new String[0]), 0);
					}
				}
				last = positions[k];
			}
		}
		// No unit symbol was used, so the text carries no recognisable coordinate.
		if (last == -1) {
			throw new ParseException(MessageFormatter.getMessage(STRINGS[20], new String[0]), 0);
		}
		return dms;
	}

	/**
	 * Truncates toward zero and reduces the whole degrees modulo 360. Minutes are the truncated
	 * fraction times 60, and seconds are the remainder times 60 rounded half up. Rounding can
	 * carry: 10.99999 gives 59 minutes and 60 seconds, which becomes 60 minutes and 0 seconds,
	 * then 11 degrees and 0 minutes.
	 */
	public static final String formatCoordinate(double decimalDegrees) {

		int degrees = (int) (decimalDegrees);
		double fractional = Math.abs(decimalDegrees - degrees);
		degrees = degrees % 360;
		int minutes;
		int seconds;
		if (fractional == 0) {
			minutes = 0;
			seconds = 0;
		} else {
			double minTemp = fractional * 60.0D;
			minutes = (int) minTemp;
			fractional = minTemp - minutes;
			if (fractional != 0)
				seconds = (int) (fractional * 60 + 0.5);
			else
				seconds = 0;

			if (seconds >= 60) {
				minutes++;
				seconds = seconds - 60;
			}

			if (minutes >= 60) {

				// Carries away from zero, so -10.99999 becomes -11 before the sign is removed
				// below.
				degrees += (degrees > 0 ? 1 : -1);
				minutes = minutes - 60;
			}

		}
		if (degrees < 0) {
			degrees = -degrees;
		}

		// Template STRINGS[23] receives a sign text, then the unsigned degrees, minutes and
		// seconds.
		return String.format(STRINGS[23], (decimalDegrees<0 ? "" : ""), degrees, minutes, seconds);
	}

	/**
	 * XORs each character in place with a key that cycles over five values by position, then
	 * returns the interned result; the array passed in is overwritten.
	 */
	private static String decode(char[] caracteres) {
		int taille = caracteres.length;
		for (int i = 0; taille > i; i++) {
			int reste = i % 5;
			caracteres[i] = (char) (caracteres[i] ^ (reste == 0 ? 119 : reste == 1 ? 112 : reste == 2 ? 33 : reste == 3 ? 52 : 12));
		}
		return new String(caracteres).intern();
	}

	/**
	 * Returns the characters of the value; a one-character value is additionally XORed with 0x0c
	 * before decode sees it.
	 */
	private static char[] toXorChars(String valeur) {
		char[] tableau = valeur.toCharArray();
		if (tableau.length == 1) {
			tableau[0] = (char) (tableau[0] ^ 0x0c);
		}
		return tableau;
	}
}
