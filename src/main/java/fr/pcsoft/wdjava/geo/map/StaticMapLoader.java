/*
 * Checks the requested map settings, builds a static map request URL through StaticMapUrlBuilder
 * and downloads the result as a Bitmap. getStaticMap either fixes the zoom and centre or, with a
 * zoom of -1, lets a zone or the markers define the view. getStaticMapBySize relies on the markers
 * alone. Both end in fetchBitmap, which picks a download path by calling thread and wraps any
 * download failure in a MapError.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;

import java.io.IOException;

public class StaticMapLoader
{
  /**
   * Strings are looked up by position: index 0 wraps download failures, indexes 1, 2, 3, 5 and 6
   * are the accepted map types, and indexes 4, 7, 8 and 9 are validation errors.
   */
  private static final String[] MESSAGES =
  {
       decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
      ,decode(prepare(""))
  };
  /**
   * This zoom value asks for the view to be derived from the zone or the markers instead of a
   * fixed zoom level.
   */
  private static final int AUTO_ZOOM = -1;

  /**
   * On the UI thread the download runs through a BitmapLoadTask in mode 1 and its result is read
   * back, and on other threads DrawableLoader loads it directly. In both cases the failure becomes
   * MESSAGES[0] formatted with the cause's message.
   */
  private final static Bitmap fetchBitmap(final String pMapUrl) throws MapError
  {
    Bitmap lBitmap;
    if (UiThread.isMainThread())
    {
      final Loader<Bitmap> lLoader = new BitmapLoadTask(pMapUrl);
      try
      {
        lLoader.setMode(1);
        lLoader.execute();
        lBitmap = lLoader.getResult();
      }
      catch (final Exception lDownloadEx)
      {
        throw new MapError(MessageFormatter.format(MESSAGES[0], lDownloadEx.getMessage()));
      }
    }
    else
    {
      try
      {
        lBitmap = DrawableLoader.loadBitmap(pMapUrl, DrawableLoader.getDefaultOptions());
      }
      catch (final IOException e)
      {
        throw new MapError(MessageFormatter.format(MESSAGES[0], e.getMessage()));
      }
    }
    return lBitmap;
  }

  public final static Bitmap getStaticMap(final String pApiKey, final double latitudeCentre, final double longitudeCentre, final int niveauZoom, final int largeur, final int hauteur, final String pMapType, final WDGglParametreCarte pParams)
      throws MapError
  {
    // Accepts 0 to 19 or AUTO_ZOOM, so 20 or -2 raises MESSAGES[9] while -1 passes.
    if (niveauZoom < 0 || niveauZoom > 19) {
      if(niveauZoom != AUTO_ZOOM) {
        WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[9]));
      }
    }
    checkMapType(pMapType);

    final StaticMapUrlBuilder lUrlBuilder = new StaticMapUrlBuilder();
    if (!StringUtils.isEmpty(pApiKey))
    {
      lUrlBuilder.setKey(pApiKey);
    }
    if (niveauZoom != AUTO_ZOOM)
    {
      lUrlBuilder.setZoom(niveauZoom).setCenter(latitudeCentre, longitudeCentre);
    }
    else
    {
      // The deltas stay 0 unless a zone is set, and they act as half-widths around the centre in
      // setVisibleArea.
      double lonDelta = 0;
      double latDelta = 0;
      if (pParams != null && pParams.hasZone())
      {
        final WDGglCoordonnee zone = pParams.getZone();
        lonDelta = zone.getLongitude();
        latDelta = zone.getLatitude();
      }

      // With auto zoom, a null parameter set is an error, and so is a zone with a positive delta
      // but no markers.
      if (pParams == null || (!pParams.hasMarqueur() && (lonDelta > 0 || latDelta > 0)))
      {
        WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[8]));
      }
      // Both deltas must be positive to bound the view: a centre of 48.0, 2.0 with deltas 0.5 and
      // 1.0 spans 47.5,1.0 to 48.5,3.0, while a zero delta falls back to centring only.
      if (lonDelta > 0 && latDelta > 0)
      {
        lUrlBuilder.setVisibleArea(latitudeCentre, longitudeCentre, latDelta, lonDelta);
      }
      else
      {
        lUrlBuilder.setCenter(latitudeCentre, longitudeCentre);
      }
    }
    lUrlBuilder.setSize(largeur, hauteur);
    lUrlBuilder.setMapType(pMapType);
    if (pParams != null)
    {
      lUrlBuilder.applyParameters(pParams);
    }
    return fetchBitmap(lUrlBuilder.build().toString());
  }

  public final static Bitmap getStaticMapBySize(final String pApiKey, final int largeur, int hauteur, final String pMapType, final WDGglParametreCarte pParams) throws MapError
  {
    checkMapType(pMapType);

    // With no zoom or centre given, the markers alone fix the view, so a missing parameter set or
    // one without markers raises MESSAGES[7].
    if (pParams == null || !pParams.hasMarqueur())
    {
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[7]));
    }

    final StaticMapUrlBuilder lUrlBuilder = new StaticMapUrlBuilder();
    if (!StringUtils.isEmpty(pApiKey))
    {
      lUrlBuilder.setKey(pApiKey);
    }
    lUrlBuilder.setSize(largeur, hauteur);
    lUrlBuilder.setMapType(pMapType);
    if (pParams != null)
    {
      lUrlBuilder.applyParameters(pParams);
    }
    return fetchBitmap(lUrlBuilder.build().toString());
  }

  private final static void checkMapType(final String pMapType)
  {
    // A null or empty type, or one that matches none of the five accepted strings, raises
    // MESSAGES[4].
    if (StringUtils.isEmpty(pMapType) || !(pMapType.equals(MESSAGES[2]) || pMapType.equals(MESSAGES[1]) || pMapType.equals(MESSAGES[5]) || pMapType.equals(MESSAGES[6]) || pMapType.equals(MESSAGES[3])))
    {
       WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[4]));
    }
  }

  // XOR decoding of the obfuscated string constants
  private static String decode(char[] c)
  {
    // XORs each character in place with a key picked by its index modulo 5 (107, 52, 82, 54, 108)
    // and returns the interned result.
    for (int i = 0, len = c.length; len > i; ++i)
    {
      switch (i % 5)
      {
        case 0:
          c[i] ^= 107;
          break;
        case 1:
          c[i] ^= 52;
          break;
        case 2:
          c[i] ^= 82;
          break;
        case 3:
          c[i] ^= 54;
          break;
        default:
          c[i] ^= 108;
      }
    }
    return new String(c).intern();
  }

  private static char[] prepare(String data)
  {
    char[] chars = data.toCharArray();
    // A one-character input is XORed with 108 here, before decode applies its own key to index 0.
    if (chars.length == 1)
    {
        chars[0] ^= 108;
    }
    return chars;
  }

}
