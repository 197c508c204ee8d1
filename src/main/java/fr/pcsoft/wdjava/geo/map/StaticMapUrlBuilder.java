/*
 * Builds the query of a static map request on a Uri.Builder seeded with BASE_URL, with one setter
 * per query parameter that returns the builder for chaining. applyParameters turns a
 * WDGglParametreCarte into format, language, sensor, scale, marker and path parameters, and
 * build() yields the Uri. Because appendQueryParameter adds rather than replaces, calling a setter
 * twice puts its parameter in the query twice, and parameters appear in call order.
 */
package fr.pcsoft.wdjava.geo.map;

import android.net.Uri;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.MultiMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.List;

final class StaticMapUrlBuilder
{
  /**
   * The base URL and the parameter names are all produced by decrypt when the class loads.
   */
  private static final String BASE_URL = decrypt(toCharsForDecode(""));
  public static final String APIKEY = decrypt(toCharsForDecode(""));
  public final static String SIZE   = decrypt(toCharsForDecode(""));
  public final static String SCALE   = decrypt(toCharsForDecode(""));
  public final static String FORMAT   = decrypt(toCharsForDecode(""));
  public final static String LANGUAGE   = decrypt(toCharsForDecode(""));
  public final static String CENTER = decrypt(toCharsForDecode(""));
  public final static String VISIBLE = decrypt(toCharsForDecode(""));
  public final static String MARKERS  = decrypt(toCharsForDecode(""));
  public final static String PATH  = decrypt(toCharsForDecode(""));
  public final static String ZOOM   = decrypt(toCharsForDecode(""));
  public final static String SENSOR  = decrypt(toCharsForDecode(""));
  public final static String MAP_TYPE  = decrypt(toCharsForDecode(""));
  /**
   * Index 0 is the sensor value, and index 1 is the format pattern that takes a path's colour,
   * opacity and thickness.
   */
  private final static String[] STRINGS = new String[] { decrypt(toCharsForDecode("")), decrypt(toCharsForDecode("")) };
  private Uri.Builder builder = Uri.parse(BASE_URL).buildUpon();

  // XOR decoding of the obfuscated string constants
  private static String decrypt(char[] c)
  {
    // XORs each character in place with a key picked by its index modulo 5 (79, 7, 9, 35, 100) and
    // returns the interned result.
    for (int i = 0, len = c.length; len > i; ++i)
    {
      switch (i % 5)
      {
        case 0:
          c[i] ^= 79;
          break;
        case 1:
          c[i] ^= 7;
          break;
        case 2:
          c[i] ^= 9;
          break;
        case 3:
          c[i] ^= 35;
          break;
        default:
          c[i] ^= 100;
      }
    }
    return new String(c).intern();
  }

  private static char[] toCharsForDecode(String data)
  {
    char[] chars = data.toCharArray();
    // A one-character input is XORed with 100 here, before decrypt applies its own key to index 0.
    if (chars.length == 1)
    {
        chars[0] ^= 100;
    }
    return chars;
  }

  public StaticMapUrlBuilder applyParameters(WDGglParametreCarte param)
  {
    String tmp = param.getFormat();
    if (!StringUtils.isEmpty(tmp))
    {
      this.builder.appendQueryParameter(FORMAT, tmp);
    }
    tmp = param.getLangue();
    if (!StringUtils.isEmpty(tmp))
    {
      this.builder.appendQueryParameter(LANGUAGE, tmp);
    }

    if (param.isPeripheriqueMobile())
    {
      setSensor();
    }

    // A scale of 1 adds no parameter.
    final int echelle = param.getEchelle();
    if (echelle != 1)
    {
      this.setScale(echelle);
    }

    if (param.hasMarqueur())
    {
      // groups the markers sharing the same icon options
      final MultiMap<String, WDGglMarqueur> markers = new MultiMap<String, WDGglMarqueur>();
      final IWDCollection collection = param.getMarqueur();
      // Markers are bucketed by buildIconKey(), and each bucket becomes one markers parameter, so
      // three markers with two distinct keys give two parameters.
      for (int i = 0, length = (int) collection.size2(); i < length; ++i)
      {
        final WDGglMarqueur marqueur = (WDGglMarqueur) collection.getElementAt(i);
        markers.put(marqueur.buildIconKey(), marqueur);
      }
      for (final String key : markers.keySet())
      {
        addMarkers(markers.getAll(key), key);
      }
    }
    if (param.hasChemin())
    {
      setPath(param.getChemin());
    }
    return this;
  }

  public StaticMapUrlBuilder setMapType(final String mapType)
  {
    this.builder.appendQueryParameter(MAP_TYPE, mapType);
    return this;
  }

  public StaticMapUrlBuilder setSize(final int width, final int height)
  {
    this.builder.appendQueryParameter(SIZE, width + "" + height);
    return this;
  }

  public StaticMapUrlBuilder setCenter(final double latitude, final double longitude)
  {
    this.builder.appendQueryParameter(CENTER, latitude + "" + longitude);
    return this;
  }

  public StaticMapUrlBuilder setKey(final String apiKey)
  {
    this.builder.appendQueryParameter(APIKEY, apiKey);
    return this;
  }

  public StaticMapUrlBuilder setVisibleArea(final double latitude, final double longitude, final double deltaLatitude, final double deltaLongitude)
  {
    // The value gives the lower corner (centre minus deltas) and then the upper corner (centre
    // plus deltas), latitude before longitude.
    this.builder.appendQueryParameter(VISIBLE, (latitude - deltaLatitude) + "" + (longitude - deltaLongitude) + "" + (latitude + deltaLatitude) + "" + (longitude + deltaLongitude));
    return this;
  }

  public StaticMapUrlBuilder setPath(final WDGglChemin chemin)
  {
    final StringBuilder builder = new StringBuilder();
    // Scales a percentage to the range 0 to 255 and clamps it, so 50 gives 127 and 150 would give
    // 382, which is capped at 255.
    int opacite = (int) (255 * chemin.getOpacity() / 100);
    if (opacite > 255)
    {
      opacite = 255;
    }
    else
      if (opacite < 0)
      {
        opacite = 0;
      }
    final int color = chemin.getColor();
    // swaps the red and blue bytes of the color
    final int hexColor = (int) ((0x000000FF & color) << 16 | ((color >> 16 & 0x000000FF) | (color >> 8 & 0x000000FF) << 8));
    // A colour of 0x112233 becomes 0x332211, which STRINGS[1] formats together with the opacity
    // and the path's thickness.
    builder.append(String.format( STRINGS[1], Integer.valueOf(hexColor), Integer.valueOf(opacite), Integer.valueOf(chemin.getThickness())));
    if (chemin.hasPoint())
    {
      final IWDCollection points = chemin.getPoint();
      // After the style part, each point adds "|" followed by its longitude, a comma and its
      // latitude.
      for (int i = 0, length = (int) points.size2(); i < length; ++i)
      {
        final WDGglCoordonnee point = (WDGglCoordonnee) points.getElementAt(i);
        builder.append('|');
        builder.append(point.getLongitude());
        builder.append(',');
        builder.append(point.getLatitude());
      }
    }
    this.builder.appendQueryParameter(PATH, builder.toString());
    return this;
  }

  public StaticMapUrlBuilder setSensor()
  {
    this.builder.appendQueryParameter(SENSOR,  STRINGS[0]);
    return this;
  }

  public StaticMapUrlBuilder()
  {
    super();
  }

  public StaticMapUrlBuilder setZoom(final int zoom)
  {
    this.builder.appendQueryParameter(ZOOM, Integer.toString(zoom));
    return this;
  }

  public StaticMapUrlBuilder addMarkers(final List<WDGglMarqueur> marqueurs, final String optionKey)
  {
    // The value starts with the shared icon key, followed by "|longitude,latitude" for each marker
    // in list order.
    final StringBuilder builder = new StringBuilder(optionKey);
    for (final WDGglMarqueur marqueur : marqueurs)
    {
      builder.append('|');
      builder.append(marqueur.getLongitude());
      builder.append(',');
      builder.append(marqueur.getLatitude());
    }
    this.builder.appendQueryParameter(MARKERS, builder.toString());
    return this;
  }

  public StaticMapUrlBuilder setScale(final int echelle)
  {
    this.builder.appendQueryParameter(SCALE, Integer.toString(echelle));
    return this;
  }

  /**
   * Builds the Uri from every parameter appended so far.
   */
  public final Uri build()
  {
    return this.builder.build();
  }
}
