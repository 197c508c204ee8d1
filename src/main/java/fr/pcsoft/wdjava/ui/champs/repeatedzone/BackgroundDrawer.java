package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.Canvas;
import android.view.View;

/**
 * Dessin du fond d'une vue de zone répétée, fait avant celui de ses vues filles.
 */
interface BackgroundDrawer
{
	void drawBackground(Canvas canvas, View view);
}
