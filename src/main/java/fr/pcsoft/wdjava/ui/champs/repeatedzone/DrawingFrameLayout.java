/*
 * Frame layout whose BackgroundDrawer paints the canvas in dispatchDraw before the child views, so
 * the children are drawn on top of that background.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

final class DrawingFrameLayout
		extends FrameLayout
implements ZoneMarker
{
	final BackgroundDrawer outer;

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Le dessin personnalisé est fait avant celui des vues filles.
		outer.drawBackground(canvas, this);
		super.dispatchDraw(canvas);
	}

	DrawingFrameLayout(BackgroundDrawer drawer, Context context)
	{
		super(context);
		outer = drawer;
	}
}
