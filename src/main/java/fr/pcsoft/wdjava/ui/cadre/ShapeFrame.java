package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Frame drawn as a shape: a background colour and a border of the given thickness, with rounded corners.
 */
public class ShapeFrame implements Border
{
	private final int fond;
	private final int bord;
	private final int epaisseur;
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
		canvas.drawRoundRect(r, rayon, rayon, pinceau);
		if(epaisseur > 0)
		{
			pinceau.setStyle(Paint.Style.STROKE);
			pinceau.setStrokeWidth(epaisseur);
			pinceau.setColor(bord);
			r.inset(epaisseur / 2f, epaisseur / 2f);
			canvas.drawRoundRect(r, rayon, rayon, pinceau);
		}
	}
}
