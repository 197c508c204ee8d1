package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Peintre : dessine sur le canevas d'une image, en pixels ou en unités de l'éditeur (converties en pixels).
 */
public class Painter
{
	protected BitmapCanvas canvas;
	private final float echelle;

	public Painter(BitmapCanvas canvas, boolean unitesEditeur)
	{
		this.canvas = canvas;
		this.echelle = unitesEditeur ? DisplayUtils.unitToPxIntDefault(1000, DisplayUtils.UNIT_DP) / 1000f : 1;
	}

	/**
	 * Épaisseur de trait en pixels pour une épaisseur dans les unités du peintre.
	 */
	public final float convertWidth(int epaisseur)
	{
		return epaisseur * echelle;
	}

	public void drawLine(int x1, int y1, int x2, int y2, PaintStyle style)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(style.color);
		paint.setStrokeWidth(style.width);
		paint.setStyle(Paint.Style.STROKE);
		canvas.getCanvas().drawLine(x1 * echelle, y1 * echelle, x2 * echelle, y2 * echelle, paint);
	}

	/**
	 * L'image dessinée (un <code>android.graphics.Bitmap</code>).
	 */
	public Object getNativeImage()
	{
		return canvas.getBitmap();
	}

	/**
	 * Le contenu d'un fichier image de l'image dessinée, au format nommé (PNG quand le nom n'en désigne pas d'autre).
	 */
	public byte[] exportImage(int qualite, int options, String format)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		return compress(out, qualite, format) ? out.toByteArray() : null;
	}

	final boolean compress(OutputStream out, int qualite, String format)
	{
		Bitmap.CompressFormat compression = Bitmap.CompressFormat.PNG;
		String nom = format == null ? "" : format.toLowerCase();
		if (nom.contains("jp")) {
			compression = Bitmap.CompressFormat.JPEG;
		}
		else if (nom.contains("webp")) {
			compression = Bitmap.CompressFormat.WEBP;
		}
		return canvas.getBitmap().compress(compression, qualite <= 0 ? 100 : qualite, out);
	}
}
