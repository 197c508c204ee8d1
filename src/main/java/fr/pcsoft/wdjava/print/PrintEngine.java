/*
 * Builds a PDF document in memory from the print calls and writes it to a file when printing ends.
 * Text, lines, frames, ellipses and images become PDF drawing operators appended to the current
 * page's content buffer, while the base fonts and images used are collected in lists whose indexes
 * become the resource names /F<n> and /Im<n>. Text given to printText may carry escape sequences,
 * built by getFontName and formatPosition, that move the cursor or change the font. endPrint
 * numbers the objects, writes the cross-reference table and empties the document; reset also drops
 * the fonts, margins and settings.
 */
package fr.pcsoft.wdjava.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.dessin.WDImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * Moteur d'impression : compose les pages du document en cours (texte, polices, cadres, traits, ellipses, images)
 * et les écrit dans un fichier PDF à la fin de l'impression (seule destination qu'offre l'appareil).<br>
 * Positions sont en millimètres, depuis le coin haut gauche de la zone imprimable (dans les marges) ; une zone (cadre,
 * ellipse, zone de texte, image) est donnée par ses coins haut gauche (x1, y1) et bas droit (x2, y2) ; les épaisseurs de
 * trait sont en points.
 */
public class PrintEngine
{
	/**
	 * Page size in millimetres; px and py turn millimetre positions into PDF points measured from
	 * the bottom-left corner of this page.
	 */
	private static final double PAGE_WIDTH = 210.0, PAGE_HEIGHT = 297.0; // A4
	/** Introduit dans le texte imprimé une séquence de commande (position, police) terminée par ';'. */
	private static final char CODE = '\u001B';
	// Chasse (millièmes de corps) des caractères 32 à 126 de l'Helvetica ; le Courier a une chasse fixe de 600.
	private static final short[] HELVETICA = { 278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278, 556, 556, 556,
			556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556, 1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833,
			722, 778, 667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556, 333, 556, 556, 500, 556, 556, 278, 556, 556,
			222, 222, 500, 222, 833, 556, 556, 556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584 };

	private static PrintEngine instance;

	/**
	 * Created on the first call and kept afterwards; reset() clears its state rather than a new
	 * instance being made.
	 */
	public static PrintEngine getInstance()
	{
		if(instance == null)
			instance = new PrintEngine();
		return instance;
	}

	/**
	 * A font as printed: maps the requested name and attributes to one of the standard PDF base
	 * fonts and measures text with their widths.
	 */
	private static final class Police
	{
		final String base;
		final double taille;
		final int couleur, angle;
		final boolean souligne;

		Police(String nom, int taille, int attributs, int angle, int couleur)
		{
			String n = nom == null ? "" : nom.toLowerCase(Locale.ROOT);
			// Attribute bits: 1 bold, 2 italic, 4 underline (read below).
			boolean gras = (attributs & 1) != 0, italique = (attributs & 2) != 0;
			// The name is matched by substring, ignoring case: "Courier New" with bold and italic
			// gives Courier-BoldOblique, "Times New Roman" with bold gives Times-Bold, and any
			// other name falls back to Helvetica.
			if(n.contains("courier"))
				base = "Courier" + (gras || italique ? "-" + (gras ? "Bold" : "") + (italique ? "Oblique" : "") : "");
			else if(n.contains("times"))
				base = gras ? (italique ? "Times-BoldItalic" : "Times-Bold") : (italique ? "Times-Italic" : "Times-Roman");
			else
				base = "Helvetica" + (gras || italique ? "-" + (gras ? "Bold" : "") + (italique ? "Oblique" : "") : "");
			// Size in points; zero or negative gives 10.
			this.taille = taille > 0 ? taille : 10;
			this.souligne = (attributs & 4) != 0;
			this.angle = angle;
			this.couleur = couleur;
		}

		double largeur(String texte)
		{
			double l = 0;
			for(int i = 0; i < texte.length(); i++)
			{
				char c = texte.charAt(i);
				// Widths are in thousandths of the size: 600 for every Courier character, the
				// table for Helvetica, 556 outside 32–126, and Times fonts are measured with the
				// Helvetica table. For example, "ab" in Courier 10 gives 2 × 600 × 10 / 1000 = 12
				// points before conversion to millimetres.
				l += base.startsWith("Courier") ? 600 : (c >= 32 && c <= 126 ? HELVETICA[c - 32] : 556);
			}
			return UnitConverter.pointsToMm(l * taille / 1000.0);
		}

		double hauteurLigne()
		{
			// For example, a 10-point font gives a line height of 12 points.
			return UnitConverter.pointsToMm(taille * 1.2);
		}
	}

	/**
	 * An image ready for the PDF: its pixel size, its data (the JPEG bytes themselves, or deflated
	 * RGB), an optional deflated alpha mask, and whether it is JPEG and grayscale.
	 */
	private static final class Image
	{
		int largeur, hauteur;
		byte[] donnees, masque;
		boolean jpeg, gris;
	}

	/**
	 * Font in effect before any escape sequence selects one, and again after reset: Helvetica 10,
	 * colour value 0, angle 0.
	 */
	private static final Police POLICE_DEFAUT = new Police("", 10, 0, 0, 0);

	/**
	 * Fonts made by createFont, keyed by the number that escape sequences and getFontName refer
	 * to.
	 */
	private final Map<Integer, Police> polices = new HashMap<Integer, Police>();
	/**
	 * Base fonts actually drawn in the current document; index i becomes resource /F<i> and PDF
	 * object 4 + i.
	 */
	private final List<String> basesUtilisees = new ArrayList<String>();
	/**
	 * One entry per drawImage call, even for the same file; index i is resource /Im<i>.
	 */
	private final List<Image> images = new ArrayList<Image>();
	/**
	 * Content stream of each page, the last one receiving the drawing; an empty list means nothing
	 * was drawn, and endPrint then writes no file.
	 */
	private final List<StringBuilder> pages = new ArrayList<StringBuilder>();
	private final Map<Integer, WDObjet> parametres = new HashMap<Integer, WDObjet>();
	private Police police = POLICE_DEFAUT;
	/**
	 * Cursor in millimetres within the printable area, moved by the text and by escape codes.
	 */
	private double x, y;
	private double margeGauche, margeHaut, margeDroite, margeBas;
	/**
	 * Path set by setDestination; null means a timestamped name is chosen at endPrint.
	 */
	private String destination;
	private String dernierFichier = "";
	private boolean magentaTransparent;

	// ---- texte

	public boolean printText(String texte, boolean retourLigne, int options) throws PrintText
	{
		StringBuilder segment = new StringBuilder();
		for(int i = 0; i < texte.length(); i++)
		{
			char c = texte.charAt(i);
			// An escape sequence is CODE, a command letter and a value up to ';': CODE followed by
			// "X25.5;" sets x to 25.5 mm. A CODE with no ';' at least two characters after it is
			// printed as an ordinary character.
			if(c == CODE && i + 1 < texte.length())
			{
				int fin = texte.indexOf(';', i);
				if(fin > i + 1)
				{
					// Text gathered so far is drawn with the old font and position before the code
					// changes them.
					imprimerSegment(segment);
					appliquerCode(texte.charAt(i + 1), texte.substring(i + 2, fin));
					i = fin;
					continue;
				}
			}
			// A newline ends the run and goes back to x 0 one line lower; '\r' is dropped.
			if(c == '\n')
			{
				imprimerSegment(segment);
				sauterLignes(1);
			}
			else if(c != '\r')
				segment.append(c);
		}
		imprimerSegment(segment);
		if(retourLigne)
			sauterLignes(1);
		return true;
	}

	private void appliquerCode(char code, String valeur) throws PrintText
	{
		// Unknown letters are ignored; a malformed number throws NumberFormatException, and an
		// unknown font number throws PrintText.
		switch(code)
		{
			case 'X':
				x = Double.parseDouble(valeur);
				break;
			case 'Y':
				y = Double.parseDouble(valeur);
				break;
			case 'F':
				police = getPolice(Integer.parseInt(valeur));
				break;
		}
	}

	private void imprimerSegment(StringBuilder segment) throws PrintText
	{
		if(segment.length() == 0)
			return;
		// A new page starts only when the line would pass the bottom and the cursor is not already
		// at the top, so a font taller than the printable height still prints at the top of a page
		// instead of starting a page for every run.
		if(y + police.hauteurLigne() > getPageHeight() && y > 0)
			nouvellePage();
		dessinerTexte(segment.toString(), x, y, police);
		// The cursor moves right by the measured width, so the next run follows on the same line.
		x += police.largeur(segment.toString());
		segment.setLength(0);
	}

	private void sauterLignes(int n)
	{
		// This never starts a page itself; the next run drawn does, through imprimerSegment.
		x = 0;
		y += n * police.hauteurLigne();
	}

	public void skipLines(int n) throws PrintText
	{
		sauterLignes(n);
	}

	/**
	 * Draws as many wrapped lines as fit in the zone's height, centred for alignment 2,
	 * right-aligned for 3 and left-aligned otherwise. It returns the index just after the last
	 * line drawn, so the caller can print the rest elsewhere.
	 */
	public int printZone(String texte, double zx, double zy, double x2, double y2, int cadre, int marge, int alignement, int nbCaracteres)
			throws PrintText
	{
		double largeur = x2 - zx, hauteur = y2 - zy;
		// Only the first nbCaracteres characters are used; a negative count gives an empty text,
		// and a count above the length takes all of it.
		String aImprimer = texte.substring(0, Math.max(0, Math.min(nbCaracteres, texte.length())));
		List<String> lignes = new ArrayList<String>();
		List<Integer> fins = new ArrayList<Integer>();
		couper(aImprimer, largeur, police, lignes, fins);
		int imprimes = 0;
		double ly = zy;
		// The 1e-6 tolerance lets through a last line that ends exactly on the bottom edge despite
		// rounding.
		for(int i = 0; i < lignes.size() && ly + police.hauteurLigne() <= zy + hauteur + 1e-6; i++)
		{
			String l = lignes.get(i);
			double libre = largeur - police.largeur(l);
			// For example, a zone 50 mm wide with a 30 mm line, centred, is drawn 10 mm from zx.
			double lx = zx + (alignement == 2 ? libre / 2 : alignement == 3 ? libre : 0);
			dessinerTexte(l, lx, ly, police);
			ly += police.hauteurLigne();
			imprimes = fins.get(i);
		}
		return imprimes;
	}

	/** Coupe le texte en lignes de la largeur donnée (aux espaces si possible) ; fins reçoit l'indice suivant chaque ligne. */
	private static void couper(String texte, double largeur, Police p, List<String> lignes, List<Integer> fins)
	{
		// Works paragraph by paragraph, and a width of zero or less turns off wrapping. While a
		// line is too wide, its end moves back to the last space after its start, or by one
		// character if there is none, keeping at least one character so the loop always moves on.
		int debut = 0, n = texte.length();
		while(debut < n)
		{
			int finParagraphe = texte.indexOf('\n', debut);
			if(finParagraphe < 0)
				finParagraphe = n;
			int fin = finParagraphe;
			if(largeur > 0)
			{
				while(fin > debut + 1 && p.largeur(texte.substring(debut, fin)) > largeur)
				{
					int espace = texte.lastIndexOf(' ', fin - 1);
					fin = espace > debut ? espace : fin - 1;
				}
			}
			// '\r' is taken out of the line text but still counted in the indexes put in fins.
			lignes.add(texte.substring(debut, fin).replace("\r", ""));
			// The space at a break is skipped, and so is the newline after a paragraph's last
			// line; "ab cd" too wide for one line gives "ab", and the next line starts at "cd". An
			// empty paragraph gives an empty line.
			debut = fin < finParagraphe && texte.charAt(fin) == ' ' ? fin + 1 : fin;
			if(debut == finParagraphe && finParagraphe < n)
				debut++;
			fins.add(debut);
		}
	}

	public double measureTextWidth(String texte) throws PrintText
	{
		return police.largeur(texte);
	}

	public double measureZoneHeight(String texte, double largeur, Object style, int options, int zx, int alignement) throws PrintText
	{
		List<String> lignes = new ArrayList<String>();
		couper(texte, largeur, police, lignes, new ArrayList<Integer>());
		// At least one line, even for an empty text.
		return Math.max(1, lignes.size()) * police.hauteurLigne();
	}

	// ---- polices

	public void createFont(int numero, String nom, int taille, int attributs, int angle, int couleur) throws PrintText
	{
		// Replaces any font already under that number; later selections by that number get the new
		// one.
		polices.put(numero, new Police(nom, taille, attributs, angle, couleur));
	}

	private Police getPolice(int numero) throws PrintText
	{
		Police p = polices.get(numero);
		if(p == null)
			throw new PrintText("Font " + numero + " has not been created (iCreePolice).");
		return p;
	}

	/** Séquence qui, imprimée, sélectionne la police de ce numéro. */
	public String getFontName(int numero, boolean toujours) throws PrintText
	{
		// Called only so that a number with no font throws here rather than when the text is
		// printed.
		getPolice(numero);
		// Number 3 gives CODE, 'F', "3", ';', which printText turns back into a font change.
		return "" + CODE + 'F' + numero + ';';
	}

	// ---- positions et page

	public String formatPosition(double position, boolean vertical, boolean option) throws PrintText
	{
		// A vertical position of 25.5 gives CODE followed by "Y25.5;".
		return "" + CODE + (vertical ? 'Y' : 'X') + String.valueOf(position) + ';';
	}

	public double getPosition(boolean vertical) throws PrintText
	{
		return vertical ? y : x;
	}

	public void setMargins(double droite, double gauche, double haut, double bas) throws PrintText
	{
		margeDroite = droite;
		margeGauche = gauche;
		margeHaut = haut;
		margeBas = bas;
	}

	public double getPageWidth() throws PrintText
	{
		// Printable width in mm: side margins of 10 and 15 give 210 − 25 = 185.
		return PAGE_WIDTH - margeGauche - margeDroite;
	}

	public double getPageHeight() throws PrintText
	{
		return PAGE_HEIGHT - margeHaut - margeBas;
	}

	public int getPageHeightOf(int page) throws PrintText
	{
		// The same height for every page, rounded to whole millimetres.
		return (int) Math.round(getPageHeight());
	}

	public int getPageNumber() throws PrintText
	{
		// Pages made so far, and at least 1 even before anything is drawn.
		return Math.max(1, pages.size());
	}

	public void skipPage() throws PrintText
	{
		// page() makes sure a page exists first, so skipping from an empty document leaves a blank
		// first page before the new one.
		page();
		nouvellePage();
	}

	private void nouvellePage()
	{
		pages.add(new StringBuilder());
		x = 0;
		y = 0;
	}

	private StringBuilder page()
	{
		// Pages are made at the first drawing, so a document with nothing drawn stays empty.
		if(pages.isEmpty())
			pages.add(new StringBuilder());
		return pages.get(pages.size() - 1);
	}

	// ---- traits, cadres, ellipses

	public boolean drawLine(double x1, double x2, double y1, double y2, double epaisseur, int style, int couleur, LineCap bout) throws PrintText
	{
		StringBuilder p = page();
		// crayon opens a graphics state with 'q' that the path below closes with 'Q', so the pen
		// settings do not carry over into later drawing.
		crayon(p, epaisseur, style, couleur, bout);
		p.append(n(px(x1))).append(' ').append(n(py(y1))).append(" m ").append(n(px(x2))).append(' ').append(n(py(y2))).append(" l S Q\n");
		return true;
	}

	public boolean drawHorizontalLine(double ly, double longueur, double epaisseur, int style, int couleur) throws PrintText
	{
		// The line starts at the left edge of the printable area and has butt ends.
		return drawLine(0, longueur, ly, ly, epaisseur, style, couleur, LineCap.BUTT);
	}

	public boolean drawVerticalLine(double lx, double longueur, double epaisseur, int style, int couleur) throws PrintText
	{
		return drawLine(lx, lx, 0, longueur, epaisseur, style, couleur, LineCap.BUTT);
	}

	/**
	 * Cadre ; côtés : combinaison de 1 (haut), 2 (droite), 4 (bas), 8 (gauche), 0 ou 15 pour tous ;
	 * coins arrondis quand largeurCoin/hauteurCoin sont positifs.
	 */
	public void drawFrame(double cx, double cy, double x2, double y2, double epaisseur, int style, int couleur, int fond, int arrondi,
			int cotes, double largeurCoin, double hauteurCoin) throws PrintText
	{
		double largeur = x2 - cx, hauteur = y2 - cy;
		StringBuilder p = page();
		boolean rond = largeurCoin > 0 || hauteurCoin > 0;
		// The fill is drawn first, inside its own q/Q, so the border is stroked over it.
		if(!ColorConverter.isCouleurTransparente(fond))
		{
			p.append("q ").append(rgb(fond)).append(" rg ");
			chemin(p, cx, cy, largeur, hauteur, rond ? largeurCoin : 0, rond ? hauteurCoin : 0);
			p.append("f Q\n");
		}
		// No border when the thickness is zero or less; the fill above is still drawn.
		if(epaisseur <= 0)
			return;
		crayon(p, epaisseur, style, couleur, LineCap.BUTT);
		// Rounded corners or all sides (0 or 15) are stroked as one closed path; otherwise each
		// selected side is a separate segment.
		if(rond || cotes == 0 || cotes == 15)
		{
			chemin(p, cx, cy, largeur, hauteur, rond ? largeurCoin : 0, rond ? hauteurCoin : 0);
			p.append("S Q\n");
			return;
		}
		// Sides in bit order top, right, bottom, left; for example, cotes 5 draws only the top and
		// the bottom.
		double[][] c = { { cx, cy, cx + largeur, cy }, { cx + largeur, cy, cx + largeur, cy + hauteur }, { cx, cy + hauteur, cx + largeur, cy + hauteur },
				{ cx, cy, cx, cy + hauteur } };
		for(int i = 0; i < 4; i++)
			if((cotes & (1 << i)) != 0)
				p.append(n(px(c[i][0]))).append(' ').append(n(py(c[i][1]))).append(" m ").append(n(px(c[i][2]))).append(' ').append(n(py(c[i][3])))
						.append(" l ");
		p.append("S Q\n");
	}

	public void drawEllipse(double ex, double ey, double x2, double y2, double epaisseur, int style, int couleur, int fond, int mode)
			throws PrintText
	{
		// arrondi 0 and cotes 0 are passed, so the whole outline is stroked as one closed curve.
		drawFrame(ex, ey, x2, y2, epaisseur, style, couleur, fond, 0, 0, (x2 - ex) / 2, (y2 - ey) / 2);
	}

	/** Rectangle (aux coins arrondis de rayons rx, ry ; une ellipse quand ils valent la moitié des côtés). */
	private void chemin(StringBuilder p, double cx, double cy, double l, double h, double rx, double ry)
	{
		// x0/y0 is the top-left corner in points and x1/y1 the bottom-right; PDF y grows upward,
		// so y0 is above y1.
		double x0 = px(cx), x1 = px(cx + l), y0 = py(cy), y1 = py(cy + h);
		if(rx <= 0 && ry <= 0)
		{
			// PDF 're' takes the lower-left corner, then the width and height.
			p.append(n(x0)).append(' ').append(n(y1)).append(' ').append(n(x1 - x0)).append(' ').append(n(y0 - y1)).append(" re ");
			return;
		}
		// Radii are converted to points and capped at half the sides, so the corner curves never
		// overlap.
		double a = Math.min(UnitConverter.mmToPoints(rx), (x1 - x0) / 2), b = Math.min(UnitConverter.mmToPoints(ry), (y0 - y1) / 2);
		// Control-point factor that lets one cubic Bézier curve approximate a quarter ellipse.
		double k = 0.5523;
		// The path runs clockwise from the top edge, alternating straight sides and corner curves,
		// and 'h' closes it.
		p.append(n(x0 + a)).append(' ').append(n(y0)).append(" m ");
		p.append(n(x1 - a)).append(' ').append(n(y0)).append(" l ");
		courbe(p, x1 - a + k * a, y0, x1, y0 - b + k * b, x1, y0 - b);
		p.append(n(x1)).append(' ').append(n(y1 + b)).append(" l ");
		courbe(p, x1, y1 + b - k * b, x1 - a + k * a, y1, x1 - a, y1);
		p.append(n(x0 + a)).append(' ').append(n(y1)).append(" l ");
		courbe(p, x0 + a - k * a, y1, x0, y1 + b - k * b, x0, y1 + b);
		p.append(n(x0)).append(' ').append(n(y0 - b)).append(" l ");
		courbe(p, x0, y0 - b + k * b, x0 + a - k * a, y0, x0 + a, y0);
		p.append("h ");
	}

	private static void courbe(StringBuilder p, double... v)
	{
		for(double d : v)
			p.append(n(d)).append(' ');
		p.append("c ");
	}

	private void crayon(StringBuilder p, double epaisseur, int style, int couleur, LineCap bout)
	{
		// A thickness of zero or less is drawn as 1 point, and a transparent colour is replaced by
		// colour value 0.
		double e = epaisseur > 0 ? epaisseur : 1;
		p.append("q ").append(rgb(ColorConverter.isCouleurTransparente(couleur) ? 0 : couleur)).append(" RG ").append(n(e)).append(" w ")
				.append(bout == LineCap.ROUNDED ? 1 : 0).append(" J ");
		// Dashes scale with the thickness: with e = 2, style 1 gives [6 4], style 2 dots [2 2] and
		// style 3 dash-dot [6 2 2 2]; other styles are solid.
		switch(style)
		{
			case 1:
				p.append('[').append(n(3 * e)).append(' ').append(n(2 * e)).append("] 0 d ");
				break;
			case 2:
				p.append('[').append(n(e)).append(' ').append(n(e)).append("] 0 d ");
				break;
			case 3:
				p.append('[').append(n(3 * e)).append(' ').append(n(e)).append(' ').append(n(e)).append(' ').append(n(e)).append("] 0 d ");
				break;
		}
	}

	// ---- images

	public double getImageWidth(String fichier) throws PrintText
	{
		// Only the size is decoded; millimetres assume 96 pixels per inch.
		return pixelsToMm(chargerImage(new WDChaine(fichier), false).largeur);
	}

	public double getImageHeight(String fichier) throws PrintText
	{
		return pixelsToMm(chargerImage(new WDChaine(fichier), false).hauteur);
	}

	/**
	 * Imprime l'image (chemin, contenu binaire ou variable Image) ; coin bas droit nul : taille de l'image ; cadrage positif : l'image garde
	 * ses proportions dans la zone ; source : rectangle de l'image (en pixels) à imprimer.
	 */
	public void drawImage(WDObjet fichier, double ix, double iy, double x2, double y2, int cadrage, double[] source) throws PrintText
	{
		double largeur = x2 - ix, hauteur = y2 - iy;
		Image img = chargerImage(fichier, true);
		double sx = source != null ? source[0] : 0, sy = source != null ? source[1] : 0;
		// Source rectangle in pixels; a width or height of zero or less means the full image
		// dimension.
		double sl = source != null && source[2] > 0 ? source[2] : img.largeur, sh = source != null && source[3] > 0 ? source[3] : img.hauteur;
		// A zone dimension of zero or less takes the source size at 96 pixels per inch.
		double l = largeur > 0 ? largeur : pixelsToMm(sl), h = hauteur > 0 ? hauteur : pixelsToMm(sh);
		// With cadrage ≥ 0 and a full zone, one scale fits both sides: a 200×100 px source in a
		// 50×50 mm zone gives r = 0.25 and 50×25 mm.
		if(cadrage >= 0 && largeur > 0 && hauteur > 0)
		{
			double r = Math.min(l / sl, h / sh);
			l = sl * r;
			h = sh * r;
		}
		// Millimetres per source pixel on each axis.
		double ex = l / sl, ey = h / sh;
		images.add(img);
		int numero = images.size() - 1;
		StringBuilder p = page();
		// Clips to the target rectangle, then places the whole image scaled and shifted so that
		// the source rectangle lands on it; only that part shows.
		p.append("q ").append(n(px(ix))).append(' ').append(n(py(iy + h))).append(' ').append(n(UnitConverter.mmToPoints(l))).append(' ')
				.append(n(UnitConverter.mmToPoints(h))).append(" re W n ");
		double ox = ix - sx * ex, oy = iy - sy * ey, ol = img.largeur * ex, oh = img.hauteur * ey;
		p.append(n(UnitConverter.mmToPoints(ol))).append(" 0 0 ").append(n(UnitConverter.mmToPoints(oh))).append(' ').append(n(px(ox))).append(' ')
				.append(n(py(oy + oh))).append(" cm /Im").append(numero).append(" Do Q\n");
	}

	private static double pixelsToMm(double pixels)
	{
		// 25.4 mm per inch at 96 pixels per inch, so 96 px gives 25.4 mm.
		return pixels * 25.4 / 96.0;
	}

	/** L'image et sa taille ; son contenu (pixels compressés) seulement quand il est demandé. */
	private Image chargerImage(WDObjet fichier, boolean contenu) throws PrintText
	{
		byte[] octets;
		// Three sources: an Image variable (its bitmap), binary memo content, or a file path found
		// through FileLocator.
		WDImage image = fichier.checkType(WDImage.class);
		String nom = image != null || fichier.isMemoBinaire() ? "" : fichier.getString();
		if(image != null)
			octets = null;
		else if(fichier.isMemoBinaire())
			octets = fichier.getDonneeBinaire();
		else
		{
			File f = FileLocator.getFile(nom);
			if(!f.isFile())
				throw new PrintText("Image file not found: " + nom, f.getPath());
			try
			{
				octets = Files.readAllBytes(f.toPath());
			}
			catch(IOException e)
			{
				throw new PrintText("Image file cannot be read: " + nom, e.getMessage());
			}
		}
		Image img = new Image();
		// Data that starts with the JPEG start marker and has a readable frame header is kept as
		// it is; anything else is decoded by Android.
		if(octets != null && octets.length > 3 && (octets[0] & 0xFF) == 0xFF && (octets[1] & 0xFF) == 0xD8 && lireEnteteJpeg(octets, img))
			return img;
		// BitmapFactory returns null for data it cannot decode, which is reported as not a valid
		// image.
		Bitmap b = image != null ? image.getBitmap() : BitmapFactory.decodeByteArray(octets, 0, octets.length);
		if(b == null)
			throw new PrintText("Not a valid image: " + nom);
		img.largeur = b.getWidth();
		img.hauteur = b.getHeight();
		// Size-only requests stop before the pixels are extracted.
		if(!contenu)
			return img;
		int[] pixels = new int[img.largeur * img.hauteur];
		b.getPixels(pixels, 0, img.largeur, 0, 0, img.largeur, img.hauteur);
		byte[] rgb = new byte[pixels.length * 3], alpha = new byte[pixels.length];
		boolean transparent = false;
		for(int i = 0; i < pixels.length; i++)
		{
			int c = pixels[i];
			// Android pixels are ARGB ints, split here into R, G, B bytes and a separate alpha
			// byte.
			rgb[3 * i] = (byte) (c >> 16);
			rgb[3 * i + 1] = (byte) (c >> 8);
			rgb[3 * i + 2] = (byte) c;
			// With magenta transparency on, pure magenta pixels become fully transparent whatever
			// their alpha.
			alpha[i] = (byte) (magentaTransparent && (c & 0xFFFFFF) == 0xFF00FF ? 0 : c >>> 24);
			transparent |= alpha[i] != (byte) 0xFF;
		}
		img.donnees = compresser(rgb);
		// A mask only when some pixel is not fully opaque, so an opaque image needs one PDF object
		// instead of two.
		img.masque = transparent ? compresser(alpha) : null;
		return img;
	}

	/** Un JPEG va tel quel dans le PDF : il n'en faut que la taille et le nombre de composantes. */
	private static boolean lireEnteteJpeg(byte[] o, Image img)
	{
		int i = 2;
		// Walks the marker segments after the start marker: each is 0xFF, a marker code and a
		// 2-byte big-endian length that counts itself, so the next segment is 2 + length further
		// on.
		while(i + 9 < o.length && (o[i] & 0xFF) == 0xFF)
		{
			int marqueur = o[i + 1] & 0xFF, longueur = ((o[i + 2] & 0xFF) << 8) | (o[i + 3] & 0xFF);
			// Start-of-frame markers C0–CF, except C4, C8 and CC, which are other kinds of
			// segment; the frame holds the height, the width and the component count (1 means
			// grayscale).
			if(marqueur >= 0xC0 && marqueur <= 0xCF && marqueur != 0xC4 && marqueur != 0xC8 && marqueur != 0xCC)
			{
				img.hauteur = ((o[i + 5] & 0xFF) << 8) | (o[i + 6] & 0xFF);
				img.largeur = ((o[i + 7] & 0xFF) << 8) | (o[i + 8] & 0xFF);
				img.gris = (o[i + 9] & 0xFF) == 1;
				img.jpeg = true;
				img.donnees = o;
				// A zero dimension rejects this path, and the image is decoded instead.
				return img.largeur > 0 && img.hauteur > 0;
			}
			i += 2 + longueur;
		}
		// No frame found, or a byte that does not start a marker, also falls back to decoding.
		return false;
	}

	private static byte[] compresser(byte[] donnees)
	{
		// zlib-format Deflate output, which is what FlateDecode reads.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try(DeflaterOutputStream d = new DeflaterOutputStream(out))
		{
			d.write(donnees);
		}
		catch(IOException e)
		{
			// pas d'E/S réelle : flux en mémoire
		}
		return out.toByteArray();
	}

	public void setMagentaTransparent(boolean transparent) throws PrintText
	{
		magentaTransparent = transparent;
	}

	// ---- dessin du texte

	private void dessinerTexte(String texte, double tx, double ty, Police p)
	{
		StringBuilder s = page();
		// Each base font gets an index the first time it is drawn, used for /F<index>.
		int index = basesUtilisees.indexOf(p.base);
		if(index < 0)
		{
			basesUtilisees.add(p.base);
			index = basesUtilisees.size() - 1;
		}
		// The baseline is 0.8 of the size below ty, so ty is the top of the text.
		double bx = px(tx), by = py(ty) - p.taille * 0.8;
		// The text matrix rotates by the font's angle in degrees around the start of the baseline.
		double a = Math.toRadians(p.angle), cos = Math.cos(a), sin = Math.sin(a);
		s.append("BT ").append(rgb(p.couleur)).append(" rg /F").append(index).append(' ').append(n(p.taille)).append(" Tf ").append(n(cos)).append(' ')
				.append(n(sin)).append(' ').append(n(-sin)).append(' ').append(n(cos)).append(' ').append(n(bx)).append(' ').append(n(by)).append(" Tm (");
		for(int i = 0; i < texte.length(); i++)
		{
			char c = texte.charAt(i);
			// Parentheses and backslash must be escaped inside PDF literal strings.
			if(c == '(' || c == ')' || c == '\\')
				s.append('\\');
			// The euro sign goes to 0x80, its code in the WinAnsi encoding declared for the fonts,
			// and other characters above 255 become '?', because the page is later written one
			// byte per character.
			s.append(c == '\u20AC' ? '\u0080' : c < 256 ? c : '?');
		}
		s.append(") Tj ET\n");
		// Underline 1/15 of the size thick, 2 points below the baseline, across the measured
		// width.
		if(p.souligne)
		{
			double l = UnitConverter.mmToPoints(p.largeur(texte));
			s.append("q ").append(rgb(p.couleur)).append(" RG ").append(n(p.taille / 15)).append(" w ").append(n(bx)).append(' ').append(n(by - 2))
					.append(" m ").append(n(bx + l)).append(' ').append(n(by - 2)).append(" l S Q\n");
		}
	}

	private double px(double mm)
	{
		// The left margin is added before conversion, since PDF coordinates start at the page's
		// bottom-left corner.
		return UnitConverter.mmToPoints(mm + margeGauche);
	}

	private double py(double mm)
	{
		// Flips the axis: with a top margin of 10, y = 0 sits 287 mm above the page bottom.
		return UnitConverter.mmToPoints(PAGE_HEIGHT - margeHaut - mm);
	}

	private static String rgb(int couleurWL)
	{
		// A WLanguage colour goes through Android ARGB to three 0–1 components for rg and RG.
		int c = ColorConverter.toAndroidColor(couleurWL);
		return n(((c >> 16) & 0xFF) / 255.0) + ' ' + n(((c >> 8) & 0xFF) / 255.0) + ' ' + n((c & 0xFF) / 255.0);
	}

	private static String n(double v)
	{
		// Three decimals with '.' whatever the locale; "-0.000" becomes "0".
		String s = String.format(Locale.ROOT, "%.3f", v);
		return s.equals("-0.000") ? "0" : s;
	}

	// ---- fin, destination, réglages

	/** Termine l'impression : écrit le document dans le fichier de destination. */
	public void endPrint() throws PrintText
	{
		// Nothing drawn: no file is written and dernierFichier is unchanged.
		if(pages.isEmpty())
			return;
		// Without a destination, the name comes from the current milliseconds and is resolved by
		// FileLocator.
		File f = FileLocator.getFile(destination != null ? destination : "print" + System.currentTimeMillis() + ".pdf");
		try(OutputStream out = new FileOutputStream(f))
		{
			ecrirePdf(out);
		}
		catch(IOException e)
		{
			throw new PrintText("The print cannot be written to " + f.getPath(), e.getMessage());
		}
		finally
		{
			// The document is emptied even when writing fails; fonts, margins and destination stay
			// for the next document.
			viderDocument();
		}
		// Set only after a successful write, since an exception leaves the method first.
		dernierFichier = f.getPath();
	}

	private void viderDocument()
	{
		pages.clear();
		images.clear();
		basesUtilisees.clear();
		x = 0;
		y = 0;
	}

	private void ecrirePdf(OutputStream out) throws IOException
	{
		// Object numbers are fixed in advance: 1 catalog, 2 page tree, 3 shared resources, then
		// one per base font, the images (two when masked), and a page plus its content stream for
		// each page, so the order of the adds below must follow them.
		List<byte[]> objets = new ArrayList<byte[]>();
		// With 2 fonts and one masked image: fonts 4–5, image 6, mask 7, first page 8 and its
		// content 9.
		int premiereImage = 4 + basesUtilisees.size();
		int numero = premiereImage;
		int[] numeros = new int[images.size()];
		for(int i = 0; i < images.size(); i++)
		{
			numeros[i] = numero;
			numero += images.get(i).masque != null ? 2 : 1;
		}
		int premierePage = numero;
		StringBuilder kids = new StringBuilder();
		for(int i = 0; i < pages.size(); i++)
			kids.append(premierePage + 2 * i).append(" 0 R ");
		objets.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
		objets.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
		StringBuilder ressources = new StringBuilder("<< /Font <<");
		for(int i = 0; i < basesUtilisees.size(); i++)
			ressources.append(" /F").append(i).append(' ').append(4 + i).append(" 0 R");
		ressources.append(" >> /XObject <<");
		for(int i = 0; i < images.size(); i++)
			ressources.append(" /Im").append(i).append(' ').append(numeros[i]).append(" 0 R");
		objets.add(ascii(ressources.append(" >> >>").toString()));
		for(String base : basesUtilisees)
			objets.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /" + base + " /Encoding /WinAnsiEncoding >>"));
		for(int i = 0; i < images.size(); i++)
		{
			Image img = images.get(i);
			// The mask reuses the image's width and height with a gray colour space.
			String dico = "/Type /XObject /Subtype /Image /Width " + img.largeur + " /Height " + img.hauteur + " /BitsPerComponent 8";
			objets.add(flux("<< " + dico + " /ColorSpace /Device" + (img.gris ? "Gray" : "RGB") + " /Filter /" + (img.jpeg ? "DCTDecode" : "FlateDecode")
					+ (img.masque != null ? " /SMask " + (numeros[i] + 1) + " 0 R" : ""), img.donnees));
			if(img.masque != null)
				objets.add(flux("<< " + dico + " /ColorSpace /DeviceGray /Filter /FlateDecode", img.masque));
		}
		String media = "[0 0 " + n(UnitConverter.mmToPoints(PAGE_WIDTH)) + ' ' + n(UnitConverter.mmToPoints(PAGE_HEIGHT)) + ']';
		for(int i = 0; i < pages.size(); i++)
		{
			objets.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox " + media + " /Resources 3 0 R /Contents " + (premierePage + 2 * i + 1) + " 0 R >>"));
			// Content bytes in ISO-8859-1, matching the one byte per character written by
			// dessinerTexte.
			objets.add(flux("<<", pages.get(i).toString().getBytes(StandardCharsets.ISO_8859_1)));
		}
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		pdf.write(ascii("%PDF-1.4\n%\u00E2\u00E3\u00CF\u00D3\n"));
		long[] positions = new long[objets.size()];
		for(int i = 0; i < objets.size(); i++)
		{
			// Byte offset of each object, needed for the cross-reference table.
			positions[i] = pdf.size();
			pdf.write(ascii((i + 1) + " 0 obj\n"));
			pdf.write(objets.get(i));
			pdf.write(ascii("\nendobj\n"));
		}
		int xref = pdf.size();
		// Entry 0 heads the free list; each object gets a 10-digit offset line of exactly 20
		// bytes, as the format requires.
		StringBuilder table = new StringBuilder("xref\n0 " + (objets.size() + 1) + "\n0000000000 65535 f \n");
		for(long p : positions)
			table.append(String.format(Locale.ROOT, "%010d 00000 n \n", p));
		// startxref gives the byte offset of the xref keyword.
		table.append("trailer\n<< /Size ").append(objets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		pdf.write(ascii(table.toString()));
		// Built in memory first so that the offsets are known, then copied to the file in one
		// write.
		pdf.writeTo(out);
	}

	private static byte[] ascii(String s)
	{
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static byte[] flux(String debutDico, byte[] donnees) throws IOException
	{
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The dictionary is completed with the exact data length before the raw bytes.
		o.write(ascii(debutDico + " /Length " + donnees.length + " >>\nstream\n"));
		o.write(donnees);
		o.write(ascii("\nendstream"));
		return o.toByteArray();
	}

	/** Abandonne le document en cours et revient aux réglages par défaut. */
	public void reset() throws PrintText
	{
		// Beyond what endPrint clears, this also drops the fonts and settings; values from
		// setParameter are kept.
		viderDocument();
		polices.clear();
		police = POLICE_DEFAUT;
		margeGauche = margeHaut = margeDroite = margeBas = 0;
		destination = null;
		magentaTransparent = false;
	}

	/** Le document va dans un fichier PDF : celui donné, sinon un fichier nommé à l'heure de la fin d'impression. */
	public void setDestination(int type, String fichier) throws PrintText
	{
		// An empty name counts as none.
		destination = fichier == null || fichier.isEmpty() ? null : fichier;
	}

	public String getLastFile()
	{
		return dernierFichier;
	}

	public String getPrinterInfo(boolean detail) throws PrintText
	{
		// With detail and destination "a.pdf", this gives "PDF", a tab, then "a.pdf".
		return "PDF" + (detail && destination != null ? "\t" + destination : "");
	}

	/** Pas de fenêtre de configuration d'imprimante : le document va dans un fichier PDF. */
	public boolean configure() throws PrintText
	{
		return true;
	}

	public boolean configurePrinter(String configuration) throws PrintText
	{
		return true;
	}

	/** Pas de fenêtre d'abandon : le document est composé sans interaction, il n'est jamais abandonné. */
	public void setAbandonWindow(boolean visible, String libelle, String titre)
	{
	}

	public boolean isPrintCancelled() throws PrintText
	{
		return false;
	}

	public WDObjet getParameter(int option) throws PrintText
	{
		WDObjet v = parametres.get(option);
		// Options never set give an empty string value.
		return v != null ? v : new WDChaine("");
	}

	public boolean setParameter(int option, WDObjet valeur) throws PrintText
	{
		parametres.put(option, valeur);
		return true;
	}
}
