package fr.pcsoft.wdjava.ui.champs.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartDataModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.utils.IntRect;

/**
 * Dessin d'un graphe sans axes sur un Canvas : secteurs et anneau (la première série, une part par catégorie), radar
 * (un rayon par catégorie, un polygone par série). Les graphes à axes sont dessinés par {@link AxisChartRenderer}.
 * Le titre et la légende sont dessinés autour du graphe, qui occupe ce qu'ils laissent, ou par-dessus en position libre.
 */
public class ChartRenderer
{
	protected final ChartDataModel model;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final TextPaint texte = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/** La place laissée au graphe par le titre et la légende. */
	protected final RectF zone = new RectF();
	private float cx, cy, rayon;

	public ChartRenderer(ChartDataModel model)
	{
		this.model = model;
	}

	protected final ChartSettings options()
	{
		return model.getOptions();
	}

	/** Nombre de catégories : celles données, ou le plus grand nombre de valeurs d'une série. */
	protected final int getCategoryCount()
	{
		return Math.max(model.getDataCountValue(), model.getMaxValueCount());
	}

	protected final WDChartSeries series(int i)
	{
		return model.getOrCreateSeries(i, false);
	}

	/** Dessine le graphe dans un rectangle de la taille donnée, après avoir lu les sources liées à ses séries. */
	public void draw(Canvas canvas, int largeur, int hauteur)
	{
		model.updateBindings();
		canvas.drawColor(options().getBackgroundColor().toInt());
		drawTitleAndLegend(canvas, largeur, hauteur, false);
		cx = zone.centerX();
		cy = zone.centerY();
		// les parts d'un secteur décalées du centre restent dans la zone
		float decalage = 0;
		for(int i = 0, n = parts().length; i < n && options().getChartType() != ChartType.RADAR; i++)
			decalage = Math.max(decalage, options().getSampleValue(i));
		rayon = Math.max(1, Math.min(zone.width(), zone.height()) / 2f - 10 - decalage);
		if(options().getChartType() == ChartType.RADAR)
			drawRadar(canvas);
		else
			drawPie(canvas, options().getChartType() == ChartType.DONUT);
		drawTitleAndLegend(canvas, largeur, hauteur, true);
	}

	/** Donne au pinceau du texte la police et la couleur d'un élément. */
	protected final void style(FontDescriptor police, ColorValue couleur)
	{
		texte.reset();
		texte.setAntiAlias(true);
		police.applyToPaint(texte);
		texte.setColor(couleur.toInt());
	}

	/** Dessine un texte centré sur x, sa ligne de base en y. */
	protected final void drawCentered(Canvas canvas, String libelle, float x, float y)
	{
		if(!StringUtils.isEmpty(libelle))
			canvas.drawText(libelle, x - texte.measureText(libelle) / 2, y, texte);
	}

	/**
	 * Écrit la valeur d'un point au-dessus de (x, y) quand le style du graphe demande d'afficher les valeurs : le texte
	 * des valeurs, s'il est donné, dont les marques sont remplacées par la valeur du point, la série, la catégorie et
	 * sa part (en %) du total de la série.
	 */
	protected final void drawValue(Canvas canvas, WDChartSeries s, int i, float x, float y)
	{
		if(!options().hasFlag8000000())
			return;
		style(options().getValueFont(), options().getLabelColor());
		String valeur = new WDReel(s.getValueAt(i)).getString(), masque = options().getValueMask();
		if(!StringUtils.isEmpty(masque))
		{
			double total = 0;
			for(int k = 0; k < s.getNbValues(); k++)
				total += Math.max(0, s.getValueAt(k));
			valeur = remplacerMarques(masque, valeur, s.getLabel(), model.getLabel(i), total > 0 ? String.valueOf(Math.round(100 * s.getValueAt(i) / total)) : "0");
		}
		// un texte sur plusieurs lignes : chacune sous la précédente, la dernière au-dessus du point
		String[] lignes = valeur.split("\r?\n");
		for(int k = 0; k < lignes.length; k++)
			drawCentered(canvas, lignes[k], x, y - texte.descent() - (lignes.length - 1 - k) * texte.getFontSpacing());
	}

	/** Le texte donné, ses marques (en français ou en anglais) remplacées par la valeur, la série, la catégorie et la part données. */
	protected static String remplacerMarques(String masque, String valeur, String serie, String categorie, String part)
	{
		String[][] marques = { { ChartConstants.DPQLTEXT_VALUE, valeur }, { ChartConstants.DPQLTEXT_SERIES, serie },
			{ ChartConstants.DPQLTEXT_VALUEVALUE, valeur }, { ChartConstants.DPQLTEXT_SERIESSERIES, serie },
			{ ChartConstants.DPQLTEXT_CATEGORY, categorie }, { ChartConstants.DPQLTEXT_CATEGORY_EN, categorie },
			{ ChartConstants.DPQLTEXT, part } };
		for(String[] m : marques)
			masque = StringUtils.replace(masque, m[0], m[1]);
		return masque;
	}

	/**
	 * Dessine le titre (en haut ou en bas) et la légende (à gauche, à droite, en haut ou en bas) que les réglages
	 * donnent ; la zone du graphe est ce qu'ils laissent. Avec <code>libres</code>, après le graphe, ceux qui sont en
	 * position libre, dans leur rectangle, sans prendre de place au graphe.
	 */
	protected final void drawTitleAndLegend(Canvas canvas, int largeur, int hauteur, boolean libres)
	{
		if(!libres)
			zone.set(0, 0, largeur, hauteur);
		int position = options().getStyleBitsB();
		IntRect libre = position == 1024 ? options().getTitlePosition() : null;
		if(!StringUtils.isEmpty(options().getCaption()) && (libres ? libre != null : position == 256 || position == 512))
		{
			style(options().getTitleFont(), options().getTitleColor());
			float ligne = texte.getFontSpacing();
			if(libre != null)
				drawCentered(canvas, options().getCaption(), libre.getCenterX(), libre.getTop() + ligne - texte.descent());
			else
				drawCentered(canvas, options().getCaption(), largeur / 2f, position == 256 ? ligne - texte.descent() : hauteur - texte.descent());
			if(position == 256)
				zone.top += ligne;
			else if(position == 512)
				zone.bottom -= ligne;
		}
		position = options().getFlagLow5();
		libre = position == 16 ? options().getLegendPosition() : null;
		// la légende d'un graphe en secteurs nomme ses parts (les catégories), celle des autres ses séries
		boolean secteurs = options().getChartType() == ChartType.PIE || options().getChartType() == ChartType.DONUT;
		int n = secteurs ? parts().length : model.getSeriesCount();
		if(n == 0 || (libres ? libre == null : position != 1 && position != 2 && position != 4 && position != 8))
			return;
		style(options().getLegendFont(), options().getLegendColor());
		float ligne = texte.getFontSpacing(), carre = ligne / 2, largeurTotale = carre, plusLarge = 0;
		String[] libelles = new String[n];
		float[] largeurs = new float[n];
		for(int i = 0; i < n; i++)
		{
			libelles[i] = secteurs ? model.getLabel(i) : series(i).getLabel();
			largeurs[i] = 3 * carre + (libelles[i] != null ? texte.measureText(libelles[i]) : 0);
			largeurTotale += largeurs[i];
			plusLarge = Math.max(plusLarge, largeurs[i] + carre);
		}
		boolean colonne = position <= 2 || libre != null;
		float l = colonne ? plusLarge : largeurTotale, h = colonne ? n * ligne : ligne;
		float x = libre != null ? libre.getLeft() : position == 1 ? zone.left : position == 2 ? zone.right - l : zone.centerX() - l / 2;
		float y = libre != null ? libre.getTop() : position == 4 ? zone.top : position == 8 ? zone.bottom - h : zone.centerY() - h / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(options().getLegendBackgroundColor().toInt());
		canvas.drawRect(x, y, x + l, y + h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(options().getLegendBorderColor().toInt());
		canvas.drawRect(x, y, x + l, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
		for(int i = 0; i < n; i++)
		{
			paint.setColor((secteurs ? model.getPointColor(i) : series(i).getColor()).toInt() | 0xFF000000);
			canvas.drawRect(x + carre, y + carre / 2, x + 2 * carre, y + 3 * carre / 2, paint);
			if(libelles[i] != null)
				canvas.drawText(libelles[i], x + 2.5f * carre, y + ligne - texte.descent(), texte);
			if(colonne)
				y += ligne;
			else
				x += largeurs[i];
		}
		if(position == 1)
			zone.left += l;
		else if(position == 2)
			zone.right -= l;
		else if(position == 4)
			zone.top += h;
		else if(position == 8)
			zone.bottom -= h;
	}

	private double[] parts()
	{
		WDChartSeries s = model.getSeriesCount() > 0 ? series(0) : null;
		int n = s != null ? s.getNbValues() : 0;
		double[] v = new double[n];
		for(int i = 0; i < n; i++)
			v[i] = Math.max(0, s.getValueAt(i));
		return v;
	}

	private void drawPie(Canvas canvas, boolean anneau)
	{
		double[] v = parts();
		double total = 0;
		for(double d : v)
			total += d;
		if(total <= 0)
			return;
		// une part d'anneau est un arc aussi épais que l'anneau, autour de son trou
		float r = anneau ? rayon * (1 + trou()) / 2 : rayon;
		RectF ovale = new RectF();
		float debut = -90 + options().getStartAngle();
		paint.setStyle(anneau ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(rayon * (1 - trou()));
		for(int i = 0; i < v.length; i++)
		{
			float angle = (float) (v[i] * 360 / total);
			double milieu = Math.toRadians(debut + angle / 2);
			// la part est décalée du centre le long de son milieu
			float x = cx + (float) (options().getSampleValue(i) * Math.cos(milieu)), y = cy + (float) (options().getSampleValue(i) * Math.sin(milieu));
			ovale.set(x - r, y - r, x + r, y + r);
			paint.setColor(model.getPointColor(i).toInt() | 0xFF000000);
			canvas.drawArc(ovale, debut, angle, !anneau, paint);
			x += (float) (rayon * 0.75 * Math.cos(milieu));
			y += (float) (rayon * 0.75 * Math.sin(milieu));
			drawValue(canvas, series(0), i, x, y);
			drawPourcentage(canvas, series(0), i, String.valueOf(Math.round(100 * v[i] / total)), x, y);
			debut += angle;
		}
	}

	/**
	 * Écrit sous (x, y) la part (en %) du total d'une part quand les réglages des secteurs demandent les pourcentages :
	 * le texte des pourcentages, s'il est donné, dont les marques sont remplacées comme pour le texte des valeurs.
	 */
	private void drawPourcentage(Canvas canvas, WDChartSeries s, int i, String part, float x, float y)
	{
		if(!options().hasFlag20000000())
			return;
		style(options().getValueFont(), options().getLabelColor());
		String masque = options().getPercentMask();
		if(!StringUtils.isEmpty(masque))
			part = remplacerMarques(masque, new WDReel(s.getValueAt(i)).getString(), s.getLabel(), model.getLabel(i), part);
		drawCentered(canvas, part, x, y + texte.getFontSpacing() - texte.descent());
	}

	/** Part du rayon qu'occupe le trou d'un anneau (la moitié par défaut). */
	private float trou()
	{
		int t = options().getDonutHoleSize();
		return t > 0 ? Math.min(t, 95) / 100f : 0.5f;
	}

	private double radarMax()
	{
		double max = 0;
		for(int k = 0; k < model.getSeriesCount(); k++)
			max = Math.max(max, series(k).getMaxValue());
		return max > 0 ? max : 1;
	}

	private void drawRadar(Canvas canvas)
	{
		int n = getCategoryCount();
		if(n < 3)
			return;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(options().getAxisColor().toInt());
		style(options().getCategoryAxisFont(), options().getCategoryAxisColor());
		for(int i = 0; i < n; i++)
		{
			canvas.drawLine(cx, cy, px(i, n, rayon), py(i, n, rayon), paint);
			drawCentered(canvas, model.getLabel(i), px(i, n, rayon), py(i, n, rayon));
		}
		double max = radarMax();
		for(int k = 0; k < model.getSeriesCount(); k++)
		{
			WDChartSeries s = series(k);
			Path p = new Path();
			for(int i = 0; i < n; i++)
			{
				float r = (float) (rayon * Math.max(0, i < s.getNbValues() ? s.getValueAt(i) : 0) / max);
				if(i == 0)
					p.moveTo(px(i, n, r), py(i, n, r));
				else
					p.lineTo(px(i, n, r), py(i, n, r));
			}
			p.close();
			paint.setColor(s.getColor().toInt() | 0xFF000000);
			paint.setStrokeWidth(Math.max(1, s.getLineThickness()));
			canvas.drawPath(p, paint);
		}
	}

	private float px(int i, int n, float r)
	{
		return cx + (float) (r * Math.sin(2 * Math.PI * i / n));
	}

	private float py(int i, int n, float r)
	{
		return cy - (float) (r * Math.cos(2 * Math.PI * i / n));
	}

	/** Rang (à partir de 0) de la part ou du rayon sous le point, -1 hors du graphe. */
	private int rangAt(int x, int y)
	{
		if(options().getChartType() == ChartType.RADAR)
		{
			int n = getCategoryCount();
			return n > 0 && dansCercle(x - cx, y - cy) ? (int) Math.round(angleAt(x - cx, y - cy) * n / 360) % n : -1;
		}
		double[] v = parts();
		double total = 0;
		for(double p : v)
			total += p;
		double debut = options().getStartAngle();
		for(int i = 0; i < v.length && total > 0; i++)
		{
			double angle = v[i] * 360 / total, milieu = Math.toRadians(debut + angle / 2 - 90);
			// le point vu du centre de la part, décalé le long de son milieu
			double dx = x - cx - options().getSampleValue(i) * Math.cos(milieu), dy = y - cy - options().getSampleValue(i) * Math.sin(milieu);
			if(dansCercle(dx, dy) && (angleAt(dx, dy) - debut + 720) % 360 < angle)
				return i;
			debut += angle;
		}
		return -1;
	}

	/** Le point, à (dx, dy) d'un centre, est dans le cercle du graphe et hors du trou d'un anneau. */
	private boolean dansCercle(double dx, double dy)
	{
		double d = Math.sqrt(dx * dx + dy * dy);
		return d <= rayon && !(options().getChartType() == ChartType.DONUT && d < rayon * trou());
	}

	/** Angle du point à (dx, dy) d'un centre, depuis le haut, dans le sens des aiguilles d'une montre. */
	private static double angleAt(double dx, double dy)
	{
		return (Math.toDegrees(Math.atan2(dx, -dy)) + 360) % 360;
	}

	/** Série (à partir de 1) sous le point, -1 sans série. */
	public int getSeriesIndexAt(int x, int y)
	{
		return rangAt(x, y) >= 0 && model.getSeriesCount() > 0 ? 1 : -1;
	}

	/** Point (catégorie, à partir de 1) sous le point, -1 sans point. */
	public int getPointIndexAt(int x, int y)
	{
		return DataConversions.toOneBased(rangAt(x, y));
	}

	/** Valeur sous le point : celle de la part, 0 sans part. */
	public double getValueAt(int x, int y)
	{
		int i = rangAt(x, y);
		return i >= 0 && model.getSeriesCount() > 0 && i < series(0).getNbValues() ? series(0).getValueAt(i) : 0;
	}
}
