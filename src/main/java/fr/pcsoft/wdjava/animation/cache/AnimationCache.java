package fr.pcsoft.wdjava.animation.cache;

import android.view.View;
import android.view.ViewGroup;

/**
 * The animations running on views, stopped when a view leaves the state that animated it.
 */
public final class AnimationCache
{
	private static final AnimationCache instance = new AnimationCache();

	public static AnimationCache getInstance()
	{
		return instance;
	}

	/** Stops the animation of the view and of its children. */
	public void stopAnimation(View view)
	{
		if (view == null)
			return;
		view.clearAnimation();
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				group.getChildAt(i).clearAnimation();
		}
	}
}
