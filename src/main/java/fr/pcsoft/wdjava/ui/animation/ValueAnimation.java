package fr.pcsoft.wdjava.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Animation d'une valeur de 0 à 1 sur une durée : onStart, puis onUpdate à chaque pas, puis onEnd.
 */
public abstract class ValueAnimation
{
	private ValueAnimator animateur = null;
	private boolean active = false;

	protected void onStart()
	{
	}

	/**
	 * Un pas de l'animation, <code>avancement</code> allant de 0 à 1 ; renvoie faux pour l'arrêter.
	 */
	protected abstract boolean onUpdate(float avancement);

	protected void onEnd()
	{
	}

	/**
	 * Lance l'animation, qui dure <code>dureeMs</code> millisecondes.
	 */
	public void start(int dureeMs)
	{
		active = true;
		animateur = ValueAnimator.ofFloat(0f, 1f);
		animateur.setDuration(dureeMs);
		animateur.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator a)
			{
				if(!onUpdate((Float)a.getAnimatedValue()))
					a.cancel();
			}
		});
		animateur.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator a)
			{
				onEnd();
			}
		});
		onStart();
		animateur.start();
	}

	public boolean isActive()
	{
		return active;
	}

	public boolean isRunning()
	{
		return animateur != null && animateur.isRunning();
	}

	public void stop()
	{
		if(animateur != null)
			animateur.end();
	}

	public void cancel()
	{
		active = false;
		if(animateur != null)
			animateur.cancel();
		animateur = null;
	}
}
