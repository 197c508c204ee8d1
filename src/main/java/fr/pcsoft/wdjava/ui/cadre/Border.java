package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Cadre d'un champ : il dessine le fond et la bordure de la vue du champ.
 */
public interface Border
{
	/**
	 * Dessine le fond et la bordure dans la zone donnée, ou dans toute la vue quand la zone est <code>null</code>.
	 */
	void drawBackground(Canvas canvas, View vue, Rect zone);

	/**
	 * @return l'épaisseur de la bordure, en pixels.
	 */
	int getThickness();

	/** Opacity (0 to 255) of the border; a border drawn opaque keeps it. */
	default void setAlpha(int alpha)
	{
	}

	/** Draws the border in the zone. */
	default void draw(Canvas canvas, Rect zone, android.graphics.Paint paint)
	{
		drawBackground(canvas, null, zone);
	}

	/**
	 * Dessine le cadre dans le rectangle donné.
	 */
	default void draw(Canvas canvas, int x, int y, int largeur, int hauteur, android.graphics.Paint pinceau)
	{
		drawBackground(canvas, null, new Rect(x, y, x + largeur, y + hauteur));
	}

	/**
	 * Libère les images du cadre.
	 */
	default void release()
	{
	}

	/**
	 * Indique si le cadre est une image.
	 */
	default boolean isImage()
	{
		return false;
	}

	/**
	 * Dessine le fond et la bordure dans toute la vue, pour une vue découpée par un contour (un <code>android.graphics.Path</code>, ou <code>null</code>).
	 */
	default void drawBackground(Canvas canvas, View vue, Object forme)
	{
		drawBackground(canvas, vue, (Rect)null);
	}

	/**
	 * Dessine ce que le cadre met au-dessus du contenu de la vue.
	 */
	default void drawForeground(Canvas canvas, View vue)
	{
	}

	/** Colour of the frame (property Couleur of its control); a frame without a colour of its own keeps none. */
	default void setCouleur(int couleur)
	{
	}

	/** Type of the frame as the window code gives it (0: the frame of the control's default style). */
	default int getType()
	{
		return 1;
	}

	/** A copy of the frame that can be changed without changing this one. */
	default Border copy()
	{
		return this;
	}

	default int getCouleur()
	{
		return 0;
	}

	/** A custom frame (see CadreEtendu) has parameters of its own. */
	default boolean isPersonnalise()
	{
		return this instanceof CadreEtendu;
	}

	/** Opacity (0 to 255) of the frame. */
	default int getOpacity()
	{
		return 255;
	}

	default void setOpacity(int opacite)
	{
		setAlpha(opacite);
	}

	/** Background colour (Android) of the frame. */
	default void setBackgroundColor(int couleur)
	{
	}

	/** Thickness (pixels) of the border. */
	default void setWidth(int epaisseur)
	{
	}

	/** Draws the frame in the zone and gives its outline to <code>contour</code> (cleared by the caller). */
	default void drawBackground(Canvas canvas, Rect zone, android.graphics.Path contour)
	{
		drawBackground(canvas, null, zone);
		if(contour != null)
			contour.addRect(new android.graphics.RectF(zone), android.graphics.Path.Direction.CW);
	}
}
