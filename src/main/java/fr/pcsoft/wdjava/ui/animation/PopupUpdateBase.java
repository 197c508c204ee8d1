package fr.pcsoft.wdjava.ui.animation;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Animation d'un popup : à chaque intervalle, sur le thread de la vue, onTick fait avancer l'animation
 * jusqu'à son arrêt.
 */
public abstract class PopupUpdateBase implements Runnable
{
	protected final int interval;
	protected View view;
	/** L'objet animé (l'option d'un groupe d'options...). */
	protected Object option = null;
	/** L'image qui disparaît pendant l'animation, ou <code>null</code>. */
	protected Drawable imageToRemove = null;
	private boolean immediate = false;
	private boolean running = false;

	protected PopupUpdateBase(int interval, View view)
	{
		this.interval = interval;
		this.view = view;
	}

	/**
	 * Un pas de l'animation.
	 */
	protected abstract void onTick();

	public void setImmediate(boolean immediate)
	{
		this.immediate = immediate;
	}

	public void setOption(Object option)
	{
		this.option = option;
	}

	/**
	 * Lance l'animation ; sans effet, elle s'applique aussitôt en un seul pas.
	 */
	public void start(Drawable imageToRemove)
	{
		this.imageToRemove = imageToRemove;
		running = true;
		if(immediate)
		{
			onTick();
			stop();
		}
		else
			view.postDelayed(this, interval);
	}

	public final boolean isImmediate()
	{
		return immediate;
	}

	public final boolean isRunning()
	{
		return running;
	}

	@Override
	public void run()
	{
		if(!running)
			return;
		onTick();
		if(running)
			view.postDelayed(this, interval);
	}

	public void stop()
	{
		running = false;
		if(view != null)
			view.removeCallbacks(this);
	}

	public void release()
	{
		stop();
		view = null;
		option = null;
		imageToRemove = null;
	}
}
