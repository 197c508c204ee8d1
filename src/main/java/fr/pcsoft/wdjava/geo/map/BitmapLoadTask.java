/*
 * A Loader for the bitmap at a URL; each load() call starts a new thread running
 * BitmapLoadRunnable, which reports back through this task.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.Loader;

final class BitmapLoadTask extends Loader<Bitmap>
{

  final String strUrl;

  @Override
  protected void load()
  {
    // chargement dans un thread séparé
    new Thread(new BitmapLoadRunnable(this)).start();
  }

  BitmapLoadTask(String p_url)
  {
    super();
    strUrl = p_url;
  }

}
