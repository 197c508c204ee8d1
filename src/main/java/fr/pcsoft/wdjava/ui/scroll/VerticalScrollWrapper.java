/*
 * Scrolls a control's content vertically, with its border painted under the content until release
 * clears it.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.ui.cadre.Border;

/**
 * Vue qui fait défiler verticalement le contenu d'un champ, et dessine son cadre.
 */
public class VerticalScrollWrapper extends ScrollView implements ScrollWrapper
{
	private Border cadre = null;

	public VerticalScrollWrapper(Context contexte)
	{
		super(contexte);
	}

	@Override
	public void setBorder(Border cadre)
	{
		this.cadre = cadre;
		// Insets the content by the border thickness on every side; without a border of positive
		// thickness the padding is left alone.
		if(cadre != null && cadre.getThickness() > 0)
			setPadding(cadre.getThickness(), cadre.getThickness(), cadre.getThickness(), cadre.getThickness());
	}

	@Override
	public void release()
	{
		cadre = null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Border first, so the children paint on top of it.
		if(cadre != null)
			cadre.drawBackground(canvas, this, null);
		super.dispatchDraw(canvas);
	}
}
