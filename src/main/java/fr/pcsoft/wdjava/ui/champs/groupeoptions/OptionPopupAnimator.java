/*
 * Fades the image of a checked option's popup in steps of PAS ms, then stops the ticks and posts
 * the popup's closing.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.ImageView;

import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.animation.PopupUpdateBase;

/**
 * Animation du popup d'une option cochée : l'image s'efface en <code>duree</code> ms, puis le popup se ferme.
 */
class OptionPopupAnimator extends PopupUpdateBase
{
	private static final int PAS = 20;
	private final OptionPopupWindow popup;
	private final ImageView image;
	private final int duree;
	private int ecoule = 0;

	OptionPopupAnimator(OptionPopupWindow popup, int duree, ImageView image, OptionGroupBase option)
	{
		super(PAS, image);
		this.popup = popup;
		this.duree = duree;
		this.image = image;
	}

	@Override
	public void start(android.graphics.drawable.Drawable imageToRemove)
	{
		// Reset so that a restarted animation fades again from full opacity.
		ecoule = 0;
		super.start(imageToRemove);
	}

	@Override
	protected void onTick()
	{
		// With duree 500, each tick lowers alpha by 0.04, and the 25th tick reaches 0 and ends. An
		// immediate animation jumps straight to the end.
		ecoule = isImmediate() ? duree : ecoule + PAS;
		image.setAlpha(Math.max(0f, 1f - (float)ecoule / duree));
		if(ecoule >= duree)
		{
			stop();
			UiThread.post2(new PopupRunnable((OptionGroupBase)option, popup));
		}
	}
}
