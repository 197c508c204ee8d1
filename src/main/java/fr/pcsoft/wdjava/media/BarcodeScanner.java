package fr.pcsoft.wdjava.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;

/**
 * Lecture des codes-barres : décodage d'une image (fichier ou contenu binaire) par zxing.<br>
 * La capture par la caméra est un bouchon (stand-in) : l'appareil de capture n'est pas disponible ici, elle échoue.
 */
public final class BarcodeScanner
{
	private BarcodeScanner()
	{
	}

	/**
	 * Capture d'un code-barres du type donné (0 : tous) par la caméra : non disponible.
	 */
	public static WDCodeBarres capture(int type) throws BarcodeException
	{
		throw new BarcodeException(String.valueOf(type), "");
	}

	/**
	 * Décode le code-barres de l'image : un fichier image, ou l'image elle-même dans un buffer.
	 */
	public static WDCodeBarres decode(WDObjet image) throws BarcodeException
	{
		Bitmap bmp;
		String nom;
		if(image instanceof WDBuffer)
		{
			byte[] data = image.getDonneeBinaire();
			nom = "";
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		else
		{
			nom = image.getString();
			bmp = BitmapFactory.decodeFile(nom);
		}
		if(bmp == null)
			throw new BarcodeException(nom, "");
		int l = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[l * h];
		bmp.getPixels(pixels, 0, l, 0, 0, l, h);
		Map<DecodeHintType, Object> options = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		options.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try
		{
			Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(l, h, pixels))), options);
			return new WDCodeBarres(r.getText(), r.getBarcodeFormat());
		}
		catch(NotFoundException e)
		{
			throw new BarcodeException(nom, e.toString());
		}
	}
}
