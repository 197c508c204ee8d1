/*
 * Inset drawable with zero inset. Once a repetition view is set, its vertical bounds are narrowed
 * to that view's container.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.ViewGroup;

class InsetRepetitionDrawable
		extends InsetDrawable
{
	// Vue de répétition dont le conteneur limite les bornes verticales du drawable.
	private WDAbstractZRRenderer.AbstractRepetitionView repetitionView = null;

	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		if (repetitionView != null) {
			ViewGroup root  = repetitionView.getContainer();
			// With a view height of 100 and a container spanning 10 to 90, bounds from 0 to 100
			// become 10 to 90.
			top += root.getTop();
			bottom -= repetitionView.getHeight() - root.getBottom();
		}

		super.setBounds(left, top, right, bottom);
	}

	public InsetRepetitionDrawable(Drawable drawable)
	{
		super(drawable, 0);
	}

	public final void setRepetitionView(WDAbstractZRRenderer.AbstractRepetitionView repetitionView)
	{
		this.repetitionView = repetitionView;
	}
}
