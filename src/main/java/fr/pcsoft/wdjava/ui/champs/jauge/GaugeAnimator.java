package fr.pcsoft.wdjava.ui.champs.jauge;

import android.animation.ValueAnimator;

/**
 * Animation de la jauge : la valeur affichée va de celle montrée à la valeur visée pendant la durée donnée.
 */
class GaugeAnimator
{
	private final WDJauge jauge;
	private ValueAnimator animateur = null;
	private int duree = 300;
	private int cible = 0;
	private boolean active = true;

	GaugeAnimator(WDJauge jauge)
	{
		this.jauge = jauge;
	}

	void setDuration(int ms)
	{
		duree = ms;
	}

	void setTargetValue(int valeur)
	{
		cible = valeur;
	}

	boolean isActive()
	{
		return active;
	}

	boolean isRunning()
	{
		return animateur != null && animateur.isStarted();
	}

	/**
	 * Lance l'animation après <code>delai</code> ms.
	 */
	void start(int delai)
	{
		animateur = ValueAnimator.ofInt(jauge.currentValue, cible);
		animateur.setDuration(duree);
		animateur.setStartDelay(delai);
		animateur.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator a)
			{
				jauge.currentValue = (Integer)a.getAnimatedValue();
				if(jauge.gaugeView != null)
					jauge.gaugeView.invalidate();
			}
		});
		animateur.start();
	}

	/**
	 * Arrête l'animation où elle en est.
	 */
	void stop()
	{
		if(animateur != null)
			animateur.cancel();
	}

	void cancel()
	{
		active = false;
		stop();
		animateur = null;
	}
}
