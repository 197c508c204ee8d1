/*
 * Rotates the image file at imagePath by angle and writes the result back over the same path, as
 * an OomSafeTask whose call() returns null. The file is decoded with BitmapFactory, rotated
 * through CanvasUtils.rotate, wrapped in a DrawingImage and saved at quality 100. Both bitmaps are
 * recycled in the finally block whether or not saving succeeds.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.OomSafeTask;
import fr.pcsoft.wdjava.ui.NamedValue;
import fr.pcsoft.wdjava.ui.dessin.peintre.DrawingImage;

final class RotateSaveTask extends OomSafeTask<Void>
{
    final String imagePath;
    final int angle;
    
	RotateSaveTask(String imagePath, int angle)
    {
        this.imagePath = imagePath;
        this.angle = angle;
    }

	private static final String[] decodedStrings = {
			/* 0 */decrypt( toXorChars( "")),
			/* 1 */decrypt( toXorChars( ""))
	};

	@Override
	public Void call() throws Exception
    {
        Bitmap image = BitmapFactory.decodeFile( imagePath);
        // When the file cannot be decoded the result is null and nothing is written.
        if( image!=null)
        {
        	Bitmap rotatedImage =CanvasUtils.rotate(image, angle, Integer.MIN_VALUE, Integer.MIN_VALUE, 1) ;
        	try
        	{
	        	// When rotate returns the very same bitmap, the file is left untouched.
	        	if( rotatedImage != image)
	        	{
	            	DrawingImage bmp = new DrawingImage( rotatedImage);
	            	// Only NamedValue errors from saving are caught and logged; any other
	            	// exception leaves call() after the finally block has recycled the bitmaps.
	            	try
	            	{
	            		bmp.saveToFile(imagePath, 100, 0, decodedStrings[1]);
	            	}
	            	catch(NamedValue e)
					{
						DebugChecks.logError( decodedStrings[0], e);
					}
	        	}
        	}
        	finally
        	{
        		if( image != null)
        			image.recycle();
        		if( rotatedImage != null)
        			rotatedImage.recycle();
        	}
        }
		return null;
    }
	
	private static String decrypt(char[] s)
	{
		int i = 0, len = s.length;
		while (len > i)
		{
			char c = s[i];
			switch (i % 5)
			{

				case 0:
					c ^= 0x1D;
					break;
				case 1:
					c ^= 0x57;
					break;
				case 2:
					c ^= 0x50;
					break;
				case 3:
					c ^= 0x3F;
					break;
				default:
					c ^= 0x5;
			}
			s[i++] = c;
		}
		return (new String(s)).intern();
	}

	private static char[] toXorChars(String s)
	{
		char[] toCharArray = s.toCharArray();
		if (toCharArray.length == 1)
			toCharArray[0] ^= 0x5;
		return toCharArray;
	}
}
