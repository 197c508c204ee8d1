/*
 * Loads a bitmap from the URL held by a BitmapLoadTask on whichever thread runs it, then completes
 * that task with finishWith on success or with fail when loading throws IOException.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import java.io.IOException;

import fr.pcsoft.wdjava.ui.image.DrawableLoader;

class BitmapLoadRunnable implements Runnable
{

  final BitmapLoadTask loadTask;

  @Override
  public void run()
  {
    try
    {
      final Bitmap marqueurIcone = DrawableLoader.loadBitmap(loadTask.strUrl, DrawableLoader.getDefaultOptions());
      loadTask.finishWith(marqueurIcone);
    }
    catch (IOException e)
    {
      loadTask.fail(e);
    }
  }

  BitmapLoadRunnable(BitmapLoadTask p_task)
  {
    super();
    loadTask = p_task;
  }

}
