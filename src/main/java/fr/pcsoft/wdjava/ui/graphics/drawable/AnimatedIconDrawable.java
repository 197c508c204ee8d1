package fr.pcsoft.wdjava.ui.graphics.drawable;

import android.graphics.drawable.AnimationDrawable;

import fr.pcsoft.wdjava.ui.graphique.drawable.DrawableAnimation;
import fr.pcsoft.wdjava.ui.graphique.drawable.DrawableAnimationListener;

/**
 * Icône animée d'un champ : une suite d'images, dont le début et la fin sont signalés à son listener.
 */
public class AnimatedIconDrawable extends AnimationDrawable implements DrawableAnimation
{
	/** L'animation tourne sans tenir compte de l'état du champ. */
	private boolean continuous = false;
	private boolean started = false;
	private DrawableAnimationListener listener = null;

	public final boolean isContinuous()
	{
		return continuous;
	}

	public final boolean isStarted()
	{
		return started;
	}

	public final void setStarted(boolean started)
	{
		this.started = started;
	}

	public final DrawableAnimationListener getAnimationListener()
	{
		return listener;
	}

	public final void setAnimationListener(DrawableAnimationListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setActive(boolean active)
	{
		setStarted(active);
	}

	@Override
	public void setListener(DrawableAnimationListener listener)
	{
		setAnimationListener(listener);
	}

	@Override
	public void start()
	{
		if (listener != null) {
			listener.onAnimationStart(this);
		}
		super.start();
	}

	@Override
	public void run()
	{
		super.run();
		if (!isRunning() && listener != null) {
			listener.onAnimationEnd(this);
		}
	}
}
