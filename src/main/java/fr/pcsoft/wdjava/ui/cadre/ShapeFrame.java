/*
 * Draws a frame as a rounded rectangle. The background colour fills the whole zone, then, when the
 * thickness is above zero, a stroked border in the border colour is drawn over it. The opacity
 * scales the alpha of both colours. The setters change the colours, thickness and opacity in
 * place, and copy gives an independent frame with the same values.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Frame drawn as a shape: a background colour and a border of the given thickness, with rounded corners.
 */
public class ShapeFrame implements Border
{
	private int fond;
	private int bord;
	private int epaisseur;
	private final float rayon;

	public ShapeFrame(int fond, int bord, int epaisseur, float rayon)
	{
		this.fond = fond;
		this.bord = bord;
		this.epaisseur = epaisseur;
		this.rayon = rayon;
	}

	@Override
	public int getThickness()
	{
		return epaisseur;
	}

	@Override
	public void drawBackground(Canvas canvas, View vue, Rect zone)
	{
		RectF r = zone != null ? new RectF(zone) : new RectF(0, 0, vue.getWidth(), vue.getHeight());
		Paint pinceau = new Paint(Paint.ANTI_ALIAS_FLAG);
		pinceau.setColor(fond);
		// The colour's own alpha is scaled by the opacity: alpha 255 at opacity 128 gives 255 *
		// 128 / 255 = 128.
		pinceau.setAlpha(Color.alpha(fond) * opacite / 255);
		canvas.drawRoundRect(r, rayon, rayon, pinceau);
		if(epaisseur > 0)
		{
			pinceau.setStyle(Paint.Style.STROKE);
			pinceau.setStrokeWidth(epaisseur);
			pinceau.setColor(bord);
			pinceau.setAlpha(Color.alpha(bord) * opacite / 255);
			// A stroke is centred on its path, so insetting by half the thickness keeps it inside
			// the zone: with thickness 4, the path moves 2 px inward.
			r.inset(epaisseur / 2f, epaisseur / 2f);
			canvas.drawRoundRect(r, rayon, rayon, pinceau);
		}
	}

	private int type = 1;
	private int opacite = 255;

	ShapeFrame(int type, int fond, int bord, int epaisseur, float rayon)
	{
		this(fond, bord, epaisseur, rayon);
		this.type = type;
	}

	@Override
	public int getType()
	{
		return type;
	}

	@Override
	public Border copy()
	{
		// The opacity is not a constructor parameter, so it is copied on the next line.
		ShapeFrame copie = new ShapeFrame(type, fond, bord, epaisseur, rayon);
		copie.opacite = opacite;
		return copie;
	}

	@Override
	public int getCouleur()
	{
		return bord;
	}

	@Override
	public void setCouleur(int couleur)
	{
		bord = couleur;
	}

	@Override
	public int getOpacity()
	{
		return opacite;
	}

	@Override
	public void setAlpha(int alpha)
	{
		opacite = alpha;
	}

	@Override
	public void setBackgroundColor(int couleur)
	{
		fond = couleur;
	}

	@Override
	public void setWidth(int epaisseur)
	{
		this.epaisseur = epaisseur;
	}

	@Override
	public void drawBackground(Canvas canvas, Rect zone, android.graphics.Path contour)
	{
		drawBackground(canvas, null, zone);
		// The zone must not be null here, because without a view the drawing has no other size to
		// use.
		if(contour != null)
			contour.addRoundRect(new RectF(zone), rayon, rayon, android.graphics.Path.Direction.CW);
	}
}
