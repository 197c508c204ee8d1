/*
 * Turns a geographic element into a point of the subclass's type. resolve tries, in order, a
 * position, an address holding a valid position, and a marker holding a position. Otherwise it
 * geocodes the element's text through GeoUtils.findAddress, and it throws GeoException when no
 * coordinates come back. Subclasses supply only makePoint, and every successful path ends in it.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Address;
import android.location.Location;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.GeoUtils;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

/**
 * fabrique d'objet pour convertir un élément géographique en point.
 */
public abstract class GeoPointBuilder<T> {
  /**
   * Message of the GeoException thrown when geocoding yields no coordinates; it is built once,
   * when the class loads.
   */
  private final static String errorMessage = decrypt(toCharsForDecode(""));

  public T resolve(WDObjet element) throws GeoException {
    final WDGeoPosition wdPosition = element.checkType(WDGeoPosition.class);
    // c'est une position
    if (wdPosition != null) {
      final Location value = wdPosition.getLocation();
      return makePoint(value.getLatitude(),value.getLongitude());
    }
    final WDAdresse wdAdresse = element.checkType(WDAdresse.class);
    // c'est une adresse
    String strValue;
    // An address's stored position is used only if isValid accepts it; otherwise the address text
    // is geocoded.
    if (wdAdresse != null) {
      final WDGeoPosition wdPositionElement = (WDGeoPosition) wdAdresse.getProp(EWDPropriete.PROP_POSITION).checkType(WDGeoPosition.class);
      if (wdPositionElement != null && wdPositionElement.isValid()) {
        final Location positionValue = wdPositionElement.getLocation();
        return makePoint(positionValue.getLatitude(),positionValue.getLongitude());
      } else
        strValue = wdAdresse.toAddressString();
    } else {
      // c'est un marqueur
      final WDMarqueur wdMarqueur = (WDMarqueur) element.checkType(WDMarqueur.class);
      // A marker without a position falls through to its string value, like any other element.
      if (wdMarqueur != null) {
        final WDGeoPosition wdMarqueurPosition = (WDGeoPosition) wdMarqueur.getProp(EWDPropriete.PROP_POSITION).checkType(WDGeoPosition.class);
        if (wdMarqueurPosition != null) {
          final Location positionValue = wdMarqueurPosition.getLocation();
          return makePoint(positionValue.getLatitude(),positionValue.getLongitude());
        }
      }
      // sinon on prend la valeur en chaîne de caractères
      strValue = element.getString();
    }
    // Geocoding fallback: the found address must carry both latitude and longitude, or the lookup
    // fails with the exception below.
    final Address fAddr = GeoUtils.findAddress(strValue);
    if (fAddr.hasLatitude() && fAddr.hasLongitude()) {
      return makePoint(fAddr.getLatitude(),fAddr.getLongitude());
    } else
      throw new GeoException(MessageFormatter.getMessage(errorMessage, new String[] {}));
  }

  protected GeoPointBuilder() {
  }

  /**
   * Rewrites the array in place by XORing each char with a key chosen from its index modulo 5,
   * then interns the resulting string.
   */
  private static String decrypt(char[] c) {
    int l = c.length;
    for (int i = 0; l > i; i++) {
      char c2 = c[i];
      int j = i % 5;
      c[i] = (char) (c2 ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 89 : 34 : 22 : 109 : 67));
    }
    return new String(c).intern();
  }

  /**
   * A one-char input gets one extra XOR before decrypt; any other length is passed on unchanged.
   */
  private static char[] toCharsForDecode(String s) {
    char[] c = s.toCharArray();
    int i = c.length;
    if (i == 1){
      c[0] = (char) (c[0] ^ '\u0059');
      return c;
    }
    return c;
  }

  /**
   * Builds the point type from latitude and longitude in degrees.
   */
  abstract public T makePoint(double latitude,double longitude);
}
