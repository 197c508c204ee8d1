/*
 * Fades a list row in over 300 ms and records whether the fade was cancelled.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

/**
 * Animation qui fait réapparaître (opacité de 0 à 1) l'élément d'une liste après son balayage.
 */
public class RevealAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, PendingAnimator
{
	private final AbsListView liste;
	private final int position;
	private boolean annulee = false;

	public RevealAnimator(AbsListView liste, int position)
	{
		this.liste = liste;
		this.position = position;
		setFloatValues(0f, 1f);
		setDuration(300);
		addUpdateListener(this);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// Child views are reused, so the position is turned into a child index: position 12 with
		// 10 as the first visible position gives child 2; a row that is off screen has no view and
		// is skipped.
		View vue = liste.getChildAt(position - liste.getFirstVisiblePosition());
		if(vue != null)
			vue.setAlpha((Float)animation.getAnimatedValue());
	}

	@Override
	public int getRowIndex()
	{
		return position;
	}

	@Override
	public boolean isCancelled()
	{
		return annulee;
	}

	@Override
	public void cancel()
	{
		// Set before super.cancel, so listeners notified during the cancellation already see
		// isCancelled as true.
		annulee = true;
		super.cancel();
	}
}
