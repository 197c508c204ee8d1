package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Utilitaires de dessin et d'images.
 */
public final class CanvasUtils
{
	/** Information d'image : largeur en pixels. */
	public static final int INFO_LARGEUR = 1;
	/** Information d'image : hauteur en pixels. */
	public static final int INFO_HAUTEUR = 2;
	/** Information d'image : nombre de bits par pixel. */
	public static final int INFO_BITS = 4;

	private CanvasUtils()
	{
	}

	/**
	 * Prépare une image pour l'afficher seule : une copie à sa taille naturelle, ou <code>null</code>.
	 */
	public static Drawable prepareDrawable(Drawable image)
	{
		if(image == null)
			return null;
		Drawable copie = image.getConstantState() != null ? image.getConstantState().newDrawable().mutate() : image;
		copie.setBounds(0, 0, Math.max(copie.getIntrinsicWidth(), 0), Math.max(copie.getIntrinsicHeight(), 0));
		return copie;
	}

	/**
	 * L'image dessinée dans une image bitmap de la taille donnée (au moins 1 x 1).
	 */
	public static android.graphics.Bitmap toBitmap(Drawable image, int largeur, int hauteur)
	{
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(largeur, 1), Math.max(hauteur, 1), android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Rect avant = image.copyBounds();
		image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		image.draw(new android.graphics.Canvas(bitmap));
		image.setBounds(avant);
		return bitmap;
	}

	/**
	 * Informations d'encodage d'une image (fichier) : son format, puis, selon les options, sa largeur, sa hauteur et
	 * son nombre de bits par pixel, séparés par des tabulations ; <code>null</code> si le fichier n'est pas une image.
	 * Un chemin relatif l'est au répertoire en cours.
	 */
	public static String getImageInfo(String chemin, int options)
	{
		chemin = fr.pcsoft.wdjava.file.FileLocator.getFile(chemin).getPath();
		BitmapFactory.Options infos = new BitmapFactory.Options();
		infos.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(chemin, infos);
		String type = infos.outMimeType;
		String format = type != null ? type.substring(type.indexOf('/') + 1).toUpperCase() : getFormat(chemin);
		if(infos.outWidth <= 0 || infos.outHeight <= 0 || format.length() == 0)
			return null;
		StringBuilder res = new StringBuilder(format);
		if((options & INFO_LARGEUR) != 0)
			res.append('\t').append(infos.outWidth);
		if((options & INFO_HAUTEUR) != 0)
			res.append('\t').append(infos.outHeight);
		if((options & INFO_BITS) != 0)
			res.append('\t').append(getBitsParPixel(infos.outConfig));
		return res.toString();
	}

	/**
	 * Format d'un fichier image d'après sa signature, vide s'il n'est pas reconnu.
	 */
	private static String getFormat(String chemin)
	{
		byte[] entete = new byte[12];
		try(FileInputStream in = new FileInputStream(chemin))
		{
			if(in.read(entete) < entete.length)
				return "";
		}
		catch(IOException e)
		{
			return "";
		}
		String debut = new String(entete, StandardCharsets.ISO_8859_1);
		if(debut.startsWith("\u0089PNG"))
			return "PNG";
		if((entete[0] & 0xFF) == 0xFF && (entete[1] & 0xFF) == 0xD8)
			return "JPEG";
		if(debut.startsWith("GIF8"))
			return "GIF";
		if(debut.startsWith("BM"))
			return "BMP";
		if(debut.startsWith("RIFF") && debut.startsWith("WEBP", 8))
			return "WEBP";
		return "";
	}

	private static int getBitsParPixel(Bitmap.Config config)
	{
		if(config == Bitmap.Config.ALPHA_8)
			return 8;
		if(config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444)
			return 16;
		if(config == Bitmap.Config.RGBA_F16)
			return 64;
		return 32;
	}

	/** Mesure de texte : la largeur. */
	public static final int MESURE_LARGEUR = 1;
	/** Mesure de texte : la hauteur. */
	public static final int MESURE_HAUTEUR = 2;
	/** Mesure de texte : chaque ligne à part (texte multiligne). */
	public static final int MESURE_MULTILIGNE = 4;

	/**
	 * Taille d'un texte mesuré, en pixels.
	 */
	public static final class TailleTexte
	{
		private final int largeur;
		private final int hauteur;

		TailleTexte(int largeur, int hauteur)
		{
			this.largeur = largeur;
			this.hauteur = hauteur;
		}

		public int getLargeur()
		{
			return largeur;
		}

		public int getHauteur()
		{
			return hauteur;
		}
	}

	/**
	 * Taille du texte écrit avec la police de la vue (une vue de texte) ; en multiligne, la largeur est celle de
	 * la ligne la plus longue et la hauteur celle de toutes les lignes.
	 */
	public static TailleTexte mesurerTexte(View vue, String texte, int options)
	{
		Paint paint = vue instanceof TextView ? new Paint(((TextView)vue).getPaint()) : new Paint();
		String[] lignes = (options & MESURE_MULTILIGNE) != 0 ? texte.split("\n", -1) : new String[] {texte.replace('\n', ' ')};
		float largeur = 0;
		for(String l : lignes)
			largeur = Math.max(largeur, paint.measureText(l));
		Paint.FontMetrics fm = paint.getFontMetrics();
		float hauteur = (fm.descent - fm.ascent) * lignes.length + fm.leading * (lignes.length - 1);
		return new TailleTexte(Math.round(largeur), Math.round(hauteur));
	}

	/**
	 * Dessine un triangle plein de côté <code>taille</code> dans le carré (x, y) : pointe en bas (sens 2), en haut
	 * (sens 1), à droite (sens 3) ou à gauche (sens 4).
	 */
	public static void drawTriangle(android.graphics.Canvas canvas, int x, int y, int taille, int sens, int couleur, Paint pinceau)
	{
		android.graphics.Path p = new android.graphics.Path();
		switch(sens)
		{
			case 1:
				p.moveTo(x, y + taille); p.lineTo(x + taille, y + taille); p.lineTo(x + taille / 2f, y);
				break;
			case 3:
				p.moveTo(x, y); p.lineTo(x, y + taille); p.lineTo(x + taille, y + taille / 2f);
				break;
			case 4:
				p.moveTo(x + taille, y); p.lineTo(x + taille, y + taille); p.lineTo(x, y + taille / 2f);
				break;
			default:
				p.moveTo(x, y); p.lineTo(x + taille, y); p.lineTo(x + taille / 2f, y + taille);
		}
		p.close();
		pinceau.setColor(couleur);
		pinceau.setStyle(Paint.Style.FILL);
		canvas.drawPath(p, pinceau);
	}

	/** Tints a drawable with a colour. */
	public static void tint(Drawable image, int couleur)
	{
		if(image != null)
			image.setColorFilter(new android.graphics.PorterDuffColorFilter(couleur, android.graphics.PorterDuff.Mode.SRC_IN));
	}

	/**
	 * Draws a text in a zone, moved by the offset, aligned horizontally and vertically (0 start, 1 centre,
	 * 2 end), cut to the zone when asked.
	 */
	public static void drawText(android.graphics.Canvas canvas, String texte, android.graphics.Rect zone, int decalage, int alignH, int alignV, android.text.TextPaint pinceau, boolean couper)
	{
		if(texte == null)
			return;
		float largeur = pinceau.measureText(texte);
		Paint.FontMetrics m = pinceau.getFontMetrics();
		float hauteur = m.descent - m.ascent;
		float x = zone.left + decalage + (alignH == 1 ? (zone.width() - largeur) / 2 : alignH == 2 ? zone.width() - largeur - 2 * decalage : 0);
		float y = zone.top - m.ascent + (alignV == 1 ? (zone.height() - hauteur) / 2 : alignV == 2 ? zone.height() - hauteur : 0);
		if(couper)
		{
			canvas.save();
			canvas.clipRect(zone);
		}
		canvas.drawText(texte, x, y, pinceau);
		if(couper)
			canvas.restore();
	}

	/**
	 * Image qui suit l'état de la vue : normale, avec le focus, sélectionnée, sélectionnée avec le focus, appuyée.
	 */
	public static Drawable createStateDrawable(Drawable[] images)
	{
		android.graphics.drawable.StateListDrawable d = new android.graphics.drawable.StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, images[4]);
		d.addState(new int[] { android.R.attr.state_selected, android.R.attr.state_focused }, images[3]);
		d.addState(new int[] { android.R.attr.state_selected }, images[2]);
		d.addState(new int[] { android.R.attr.state_focused }, images[1]);
		d.addState(new int[0], images[0]);
		return d;
	}

	/**
	 * L'image tournée de l'angle donné (degrés, sens horaire) autour du point donné (son centre pour
	 * Integer.MIN_VALUE) ; l'image elle-même pour un angle nul.
	 */
	public static Bitmap rotate(Bitmap image, int angle, int x, int y, int options)
	{
		if(angle % 360 == 0)
			return image;
		android.graphics.Matrix rotation = new android.graphics.Matrix();
		rotation.setRotate(angle, x == Integer.MIN_VALUE ? image.getWidth() / 2f : x, y == Integer.MIN_VALUE ? image.getHeight() / 2f : y);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), rotation, true);
	}
}
