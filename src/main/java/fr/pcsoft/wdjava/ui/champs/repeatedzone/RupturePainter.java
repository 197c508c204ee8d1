package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Canvas;

/**
 * Dessine, sous la dernière ligne d'une liste, le bas de la dernière rupture (son séparateur).
 */
final class RupturePainter
{
	private final WDZoneRepetee zone;
	private boolean drawn = false;

	RupturePainter(WDZoneRepetee zone)
	{
		this.zone = zone;
	}

	/** Une nouvelle image de la liste commence. */
	void beginDraw()
	{
		drawn = false;
	}

	void drawRupture(Canvas canvas, int largeur, int hauteur)
	{
		if (drawn || zone.horizontalLinePaint == null)
			return;
		canvas.drawLine(0, hauteur - 1, largeur, hauteur - 1, zone.horizontalLinePaint);
		drawn = true;
	}
}
