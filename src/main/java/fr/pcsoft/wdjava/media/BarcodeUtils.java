package fr.pcsoft.wdjava.media;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Codes-barres : type WLangage vers format, rendu en image (zxing).
 */
public final class BarcodeUtils
{
	/** Le type de code-barres 23 (celui qui a un type de contenu) : QR Code. */
	private static final int TYPE_QRCODE = 23;

	private BarcodeUtils()
	{
	}

	/**
	 * Format d'un type de code-barres ; les types sans correspondance sont rendus en Code 128.
	 */
	public static BarcodeFormat toFormat(int type)
	{
		return type == TYPE_QRCODE ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_128;
	}

	/**
	 * Texte codé dans le code-barres : le contenu tel quel.
	 */
	public static String encodeContent(String contenu, BarcodeFormat format, int typeContenu)
	{
		return contenu;
	}

	/**
	 * Rend le code-barres demandé en image, aux couleurs demandées ; <code>null</code> si la tâche a été annulée.
	 */
	public static Bitmap createBitmap(BarcodeParams params) throws WriterException
	{
		if(params.content == null || params.content.isEmpty())
			return null;
		BitMatrix matrice = new MultiFormatWriter().encode(params.content, params.format, Math.max(params.width, 0), Math.max(params.height, 0));
		int l = matrice.getWidth(), h = matrice.getHeight();
		int[] pixels = new int[l * h];
		for(int y = 0; y < h; y++)
		{
			if(params.monitor != null && !params.monitor.isRunning())
				return null;
			for(int x = 0; x < l; x++)
				pixels[y * l + x] = matrice.get(x, y) ? params.foregroundColor : params.backgroundColor;
		}
		return Bitmap.createBitmap(pixels, l, h, Bitmap.Config.ARGB_8888);
	}
}
