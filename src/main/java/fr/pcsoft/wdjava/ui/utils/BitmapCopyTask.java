/*
 * Copies a bitmap into a new mutable bitmap with the requested config and recycles the source, so
 * callers must use only the returned copy.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.OomSafeTask;

final class BitmapCopyTask extends OomSafeTask<Bitmap>
{
    final Bitmap bitmap;
    final Bitmap.Config config;
    
	BitmapCopyTask(Bitmap bitmap, Bitmap.Config config)
    {
        this.bitmap = bitmap;
        this.config = config;
    }

    @Override
	public Bitmap call() throws Exception
    {
		Bitmap image = bitmap.copy(config, true);
		bitmap.recycle();
        return image;
    }
}
