/*
 * Draws the gauge's filled share from the gauge's currentValue, minValue and maxValue. The gauge's
 * animator moves currentValue and invalidates this view. When no animation runs, onDraw snaps
 * currentValue to the gauge's value. After release, onDraw draws nothing.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Border;

/**
 * Vue de la jauge : le fond, la partie remplie (couleur ou image) en proportion de la valeur affichée, le cadre.
 */
class GaugeView extends View
{
	private WDJauge jauge;
	private final Paint pinceau = new Paint();
	private Drawable imageProgression = null;
	private Border cadre = null;

	GaugeView(WDJauge jauge, Context contexte)
	{
		super(contexte);
		this.jauge = jauge;
		pinceau.setColor(Color.rgb(0x33, 0x99, 0x33));
	}

	void setProgressColor(int couleur)
	{
		pinceau.setColor(couleur);
		invalidate();
	}

	void setProgressImage(Drawable image)
	{
		imageProgression = image;
		invalidate();
	}

	void setCadre(Border cadre)
	{
		this.cadre = cadre;
		invalidate();
	}

	/**
	 * Part remplie de la jauge, de 0 à 1.
	 */
	float getRemplissage()
	{
		// Example: min 0, max 200, current 50 gives 0.25. An empty or inverted range gives 0, and
		// the result is clamped to 0..1.
		int etendue = jauge.maxValue - jauge.minValue;
		if(etendue <= 0)
			return 0f;
		return Math.max(0f, Math.min(1f, (float)(jauge.currentValue - jauge.minValue) / etendue));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(jauge == null)
			return;
		// Without a running animation, the shown value jumps straight to the set value.
		if(jauge.animator == null || !jauge.animator.isRunning())
			jauge.currentValue = jauge.value;
		if(cadre != null && getBackground() == null)
			cadre.drawBackground(canvas, this, null);
		int l = getWidth(), h = getHeight();
		float part = getRemplissage();
		int gauche = 0, haut = 0, droite = l, bas = h;
		// Vertical gauges fill from the bottom: h=200 and part 0.25 give haut=150.
		if(jauge.isVertical())
			haut = Math.round(h * (1 - part));
		else
			droite = Math.round(l * part);
		if(imageProgression != null)
		{
			canvas.save();
			// Clipping shows only the filled part of an image laid out at full size, so it is not
			// stretched.
			canvas.clipRect(gauche, haut, droite, bas);
			imageProgression.setBounds(0, 0, l, h);
			imageProgression.draw(canvas);
			canvas.restore();
		}
		else
			canvas.drawRect(gauche, haut, droite, bas, pinceau);
	}

	void release()
	{
		jauge = null;
		imageProgression = null;
		cadre = null;
	}
}
