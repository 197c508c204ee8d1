package fr.pcsoft.wdjava.ui.champs.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartDataModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.SeriesAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.champs.chart.view.ChartTransform;

/**
 * Dessin d'un graphe à axes sur un Canvas : une colonne par catégorie, et pour chaque série des barres (côte à côte),
 * des barres empilées, une courbe ou une aire, selon le type du graphe ; les séries sur l'axe secondaire suivent l'échelle Y2.
 * Les libellés des catégories et le titre de l'axe X sont dessinés sous l'axe, les titres des axes Y et Y2 dans les marges.
 */
public class AxisChartRenderer extends ChartRenderer implements ChartTransform
{
	private static final int MARGE = 30;
	private float gauche, droite, haut, bas;
	private double xMin, xMax, yMin, yMax, y2Min, y2Max;

	public AxisChartRenderer(ChartDataModel model)
	{
		super(model);
	}

	private void mesurer()
	{
		gauche = zone.left + MARGE;
		droite = zone.right - (model.getAxis(AxisType.Y2) != null ? MARGE : 10);
		haut = zone.top + 10;
		// sous l'axe X, les libellés des catégories et le titre de l'axe
		style(options().getCategoryAxisFont(), options().getCategoryAxisColor());
		bas = zone.bottom - Math.max(MARGE, (StringUtils.isEmpty(options().getXAxisTitle()) ? 1 : 2) * texte.getFontSpacing());
		SeriesAxis x = model.getAxis(AxisType.X);
		xMin = x != null ? x.getMin() : 0;
		xMax = x != null ? Math.max(x.getMax(), xMin) : Math.max(0, getCategoryCount() - 1);
		double[] y = bornes(model.getAxis(AxisType.Y));
		yMin = y[0];
		yMax = y[1];
		double[] y2 = bornes(model.getAxis(AxisType.Y2));
		y2Min = y2[0];
		y2Max = y2[1];
		// barres empilées : l'échelle va jusqu'au plus grand cumul
		if(options().getChartType() == ChartType.STACKED_BAR)
			for(int i = 0; i < getCategoryCount(); i++)
				yMax = Math.max(yMax, cumul(i, model.getSeriesCount()));
		// à côté des axes des valeurs, leur titre et leurs graduations
		style(options().getAxisFont(), options().getValueAxisColor());
		float ligne = texte.getFontSpacing();
		gauche = Math.max(gauche, zone.left + (StringUtils.isEmpty(options().getYAxisTitle()) ? 0 : ligne) + drawGraduations(null, AxisType.Y, yMin, yMax, 0) + 4);
		if(model.getAxis(AxisType.Y2) != null)
			droite = Math.min(droite, zone.right - (StringUtils.isEmpty(options().getY2AxisTitle()) ? 0 : ligne) - drawGraduations(null, AxisType.Y2, y2Min, y2Max, 0) - 4);
	}

	private static double[] bornes(SeriesAxis axe)
	{
		double min = axe != null ? axe.getMin() : 0, max = axe != null ? axe.getMax() : 1;
		return new double[] { min, max > min ? max : min + 1 };
	}

	private float largeurColonne()
	{
		return (float) ((droite - gauche) / (xMax - xMin + 1));
	}

	@Override
	public void draw(Canvas canvas, int largeur, int hauteur)
	{
		model.updateBindings();
		canvas.drawColor(options().getBackgroundColor().toInt());
		drawTitleAndLegend(canvas, largeur, hauteur, false);
		mesurer();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(options().getAxisColor().toInt());
		if(options().isYAxisVisible())
			canvas.drawLine(gauche, haut, gauche, bas, paint);
		if(options().isXAxisVisible())
			canvas.drawLine(gauche, yToPixel(Math.max(yMin, Math.min(0, yMax))), droite, yToPixel(Math.max(yMin, Math.min(0, yMax))), paint);
		drawAxisTexts(canvas);
		int nbBarres = nbBarres();
		int rangBarre = 0;
		for(int k = 0; k < model.getSeriesCount(); k++)
		{
			WDChartSeries s = series(k);
			paint.setColor(s.getColor().toInt() | 0xFF000000);
			switch(options().getChartType())
			{
				case BAR:
					drawBars(canvas, s, rangBarre++, nbBarres);
					break;
				case STACKED_BAR:
					drawStacked(canvas, k);
					break;
				case AREA:
					drawLine(canvas, s, true);
					break;
				default:
					drawLine(canvas, s, false);
					break;
			}
		}
		drawTitleAndLegend(canvas, largeur, hauteur, true);
	}

	/** Les libellés des catégories et le titre de l'axe X sous le graphe ; les titres des axes Y et Y2, tournés, et leurs graduations à côté. */
	private void drawAxisTexts(Canvas canvas)
	{
		style(options().getCategoryAxisFont(), options().getCategoryAxisColor());
		float ligne = texte.getFontSpacing();
		for(int i = 0; i < getCategoryCount(); i++)
			drawCentered(canvas, model.getLabel(i), xToPixel(i), bas + ligne);
		drawCentered(canvas, options().getXAxisTitle(), (gauche + droite) / 2, zone.bottom - texte.descent());
		style(options().getAxisFont(), options().getValueAxisColor());
		String[] titres = { options().getYAxisTitle(), options().getY2AxisTitle() };
		for(int k = 0; k < 2; k++)
		{
			canvas.save();
			canvas.rotate(k == 0 ? -90 : 90, k == 0 ? zone.left : zone.right, (haut + bas) / 2);
			drawCentered(canvas, titres[k], k == 0 ? zone.left : zone.right, (haut + bas) / 2 + ligne - texte.descent());
			canvas.restore();
		}
		drawGraduations(canvas, AxisType.Y, yMin, yMax, gauche - 2);
		if(model.getAxis(AxisType.Y2) != null)
			drawGraduations(canvas, AxisType.Y2, y2Min, y2Max, droite + 2);
	}

	/**
	 * Écrit les graduations d'un axe des valeurs, de son minimum à chaque pas (le pas donné, sinon un pas rond donnant
	 * environ 5 graduations), à gauche de x pour l'axe Y, à droite pour Y2 : le texte des libellés des axes, s'il est
	 * donné, dont les marques sont remplacées par la valeur de la graduation, sinon la valeur. Sans canvas, ne fait que
	 * mesurer : rend la largeur du plus large libellé.
	 */
	private float drawGraduations(Canvas canvas, AxisType axe, double min, double max, float x)
	{
		float largeur = 0;
		double pas = options().getAxisBounds(axe)[2];
		// sans pas donné, ou d'un pas qui donnerait plus de graduations que l'axe n'a de pixels : un pas rond
		if(!(pas > 0) || !((max - min) / pas <= bas - haut))
		{
			double e = Math.pow(10, Math.floor(Math.log10((max - min) / 5))), r = (max - min) / 5 / e;
			pas = (r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1) * e;
		}
		String masque = options().getAxisLabelMask();
		for(int i = 0; min + i * pas <= max + pas / 1000; i++)
		{
			// compté en décimal : 3 pas de 0.2 écrivent 0.6, non 0.6000000000000001
			double v = BigDecimal.valueOf(min).add(BigDecimal.valueOf(pas).multiply(BigDecimal.valueOf(i))).doubleValue();
			String libelle = new WDReel(v).getString();
			if(!StringUtils.isEmpty(masque))
				libelle = remplacerMarques(masque, libelle, null, null, null);
			largeur = Math.max(largeur, texte.measureText(libelle));
			float y = (axe == AxisType.Y ? yToPixel(v) : y2ToPixel(v)) - (texte.ascent() + texte.descent()) / 2;
			if(canvas != null)
				canvas.drawText(libelle, axe == AxisType.Y ? x - texte.measureText(libelle) : x, y, texte);
		}
		return largeur;
	}

	private int baseline(WDChartSeries s)
	{
		return s.isOnSecondaryAxis() ? y2ToPixel(Math.max(y2Min, Math.min(0, y2Max))) : yToPixel(Math.max(yMin, Math.min(0, yMax)));
	}

	private int yOf(WDChartSeries s, double v)
	{
		return s.isOnSecondaryAxis() ? y2ToPixel(v) : yToPixel(v);
	}

	private void drawBars(Canvas canvas, WDChartSeries s, int rang, int nb)
	{
		paint.setStyle(Paint.Style.FILL);
		float colonne = largeurColonne();
		float espace = Math.min(options().getBarSpacing(), colonne / 2);
		float barre = (colonne - espace) / Math.max(1, nb);
		for(int i = 0; i < s.getNbValues(); i++)
		{
			float x = (float) (gauche + (i - xMin) * colonne + espace / 2 + rang * barre);
			int y = yOf(s, s.getValueAt(i)), b = baseline(s);
			canvas.drawRect(x, Math.min(y, b), x + barre, Math.max(y, b), paint);
			drawValue(canvas, s, i, x + barre / 2, Math.min(y, b));
		}
	}

	/** Cumul des valeurs de la catégorie pour les séries empilées de rang inférieur à <code>jusqua</code>. */
	private double cumul(int categorie, int jusqua)
	{
		double c = 0;
		for(int k = 0; k < jusqua; k++)
		{
			WDChartSeries s = series(k);
			if(options().getChartType() == ChartType.STACKED_BAR && categorie < s.getNbValues())
				c += s.getValueAt(categorie);
		}
		return c;
	}

	private void drawStacked(Canvas canvas, int k)
	{
		WDChartSeries s = series(k);
		paint.setStyle(Paint.Style.FILL);
		float colonne = largeurColonne();
		float espace = Math.min(options().getBarSpacing(), colonne / 2);
		for(int i = 0; i < s.getNbValues(); i++)
		{
			float x = (float) (gauche + (i - xMin) * colonne + espace / 2);
			int bas_ = yToPixel(cumul(i, k)), haut_ = yToPixel(cumul(i, k) + s.getValueAt(i));
			canvas.drawRect(x, Math.min(bas_, haut_), x + colonne - espace, Math.max(bas_, haut_), paint);
			drawValue(canvas, s, i, x + (colonne - espace) / 2, Math.min(bas_, haut_));
		}
	}

	private void drawLine(Canvas canvas, WDChartSeries s, boolean aire)
	{
		int n = s.getNbValues();
		if(n == 0)
			return;
		Path p = new Path();
		for(int i = 0; i < n; i++)
		{
			if(i == 0)
				p.moveTo(xToPixel(i), yOf(s, s.getValueAt(i)));
			// courbe lissée : les points de contrôle à mi-chemin entre deux points voisins, à la hauteur de chacun
			else if(s.isLineSmoothingEnabled())
			{
				float milieu = (xToPixel(i - 1) + xToPixel(i)) / 2f;
				p.cubicTo(milieu, yOf(s, s.getValueAt(i - 1)), milieu, yOf(s, s.getValueAt(i)), xToPixel(i), yOf(s, s.getValueAt(i)));
			}
			else
				p.lineTo(xToPixel(i), yOf(s, s.getValueAt(i)));
		}
		if(aire)
		{
			p.lineTo(xToPixel(n - 1), baseline(s));
			p.lineTo(xToPixel(0), baseline(s));
			p.close();
			paint.setStyle(Paint.Style.FILL);
		}
		else
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1, s.getLineThickness()));
		}
		canvas.drawPath(p, paint);
		for(int i = 0; i < n; i++)
			drawValue(canvas, s, i, xToPixel(i), yOf(s, s.getValueAt(i)));
	}

	@Override
	public double pixelToX(int x, boolean borner)
	{
		double v = (x - gauche) / largeurColonne() - 0.5 + xMin;
		return borner ? Math.max(xMin, Math.min(xMax, v)) : v;
	}

	@Override
	public double pixelToY(int y)
	{
		return yMin + (bas - y) * (yMax - yMin) / (bas - haut);
	}

	@Override
	public double pixelToY2(int y)
	{
		return y2Min + (bas - y) * (y2Max - y2Min) / (bas - haut);
	}

	@Override
	public int xToPixel(double x)
	{
		return Math.round((float) (gauche + (x - xMin + 0.5) * largeurColonne()));
	}

	@Override
	public int yToPixel(double y)
	{
		return Math.round((float) (bas - (y - yMin) * (bas - haut) / (yMax - yMin)));
	}

	@Override
	public int y2ToPixel(double y)
	{
		return Math.round((float) (bas - (y - y2Min) * (bas - haut) / (y2Max - y2Min)));
	}

	/** Catégorie (à partir de 0) sous l'abscisse, -1 hors du graphe. */
	private int categorieAt(int x)
	{
		if(x < gauche || x > droite)
			return -1;
		int i = (int) Math.round(pixelToX(x, false));
		return i >= 0 && i < getCategoryCount() ? i : -1;
	}

	/** Les séries dessinées en barres côte à côte : toutes pour un graphe en barres, aucune sinon. */
	private int nbBarres()
	{
		return options().getChartType() == ChartType.BAR ? model.getSeriesCount() : 0;
	}

	@Override
	public int getSeriesIndexAt(int x, int y)
	{
		int i = categorieAt(x);
		if(i < 0)
			return -1;
		// une barre sous le point, sinon la série dont le point de cette catégorie est le plus proche verticalement
		int nbBarres = nbBarres();
		float colonne = largeurColonne();
		float espace = Math.min(options().getBarSpacing(), colonne / 2);
		float debut = (float) (gauche + (i - xMin) * colonne + espace / 2);
		int rang = nbBarres > 0 ? (int) ((x - debut) / ((colonne - espace) / nbBarres)) : -1;
		for(int k = 0, r = 0; k < model.getSeriesCount(); k++)
		{
			WDChartSeries s = series(k);
			if(options().getChartType() != ChartType.BAR)
				continue;
			if(r++ == rang && i < s.getNbValues() && y >= Math.min(yOf(s, s.getValueAt(i)), baseline(s)) && y <= Math.max(yOf(s, s.getValueAt(i)), baseline(s)))
				return DataConversions.toOneBased(k);
		}
		int meilleure = -1;
		int ecart = Integer.MAX_VALUE;
		for(int k = 0; k < model.getSeriesCount(); k++)
		{
			WDChartSeries s = series(k);
			if(i >= s.getNbValues())
				continue;
			double v = options().getChartType() == ChartType.STACKED_BAR ? cumul(i, k) + s.getValueAt(i) : s.getValueAt(i);
			int d = Math.abs(yOf(s, v) - y);
			if(d < ecart)
			{
				ecart = d;
				meilleure = k;
			}
		}
		return DataConversions.toOneBased(meilleure);
	}

	@Override
	public int getPointIndexAt(int x, int y)
	{
		return DataConversions.toOneBased(categorieAt(x));
	}

	@Override
	public double getValueAt(int x, int y)
	{
		return pixelToY(y);
	}
}
