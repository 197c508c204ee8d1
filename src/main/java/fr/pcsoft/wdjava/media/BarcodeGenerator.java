package fr.pcsoft.wdjava.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Dessin des codes-barres (par zxing).
 */
public final class BarcodeGenerator
{
	private BarcodeGenerator()
	{
	}

	/**
	 * @throws IllegalArgumentException si le type n'est pas un type de code-barres imprimable.
	 */
	public static BarcodeFormat convertType(int type)
	{
		BarcodeFormat f = WDCodeBarres.getFormat(type);
		if(f == null)
			throw new IllegalArgumentException("Barcode type " + type + " cannot be printed.");
		return f;
	}

	/** Le contenu tel que le code-barres le porte (zxing calcule lui-même les clés de contrôle). */
	public static String encodeContent(String contenu, BarcodeFormat type, int mode)
	{
		return contenu;
	}

	/**
	 * @throws IllegalArgumentException si le contenu ne convient pas au type de code-barres.
	 */
	public static Bitmap generateBitmap(BarcodeParameters p)
	{
		BitMatrix m;
		try
		{
			m = new MultiFormatWriter().encode(p.data, p.type, Math.max(1, p.width), Math.max(1, p.height));
		}
		catch(WriterException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		int l = m.getWidth(), h = m.getHeight();
		int[] pixels = new int[l * h];
		for(int y = 0; y < h; y++)
			for(int x = 0; x < l; x++)
				pixels[y * l + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
		Bitmap b = Bitmap.createBitmap(l, h, Bitmap.Config.ARGB_8888);
		b.setPixels(pixels, 0, l, 0, 0, l, h);
		return b;
	}
}
