/*
 * Task run on the UI thread to scroll a super field's vertical scroll view to the top and, when
 * its first child is a horizontal scroll view, that view to its left edge.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

class FullScrollRunnable implements Runnable
{
	/**
	 * Super champ
	 */
	final WDSuperChamp superChamp;
	
	/**
	 * Constructeur
	 * @param superChamp - Super champ 
	 */
	FullScrollRunnable(WDSuperChamp superChamp)
	{
		this.superChamp = superChamp;
	}
	
	@Override
	public void run()
	{
		// scrollView is null after release, so a task that runs later does nothing.
		if( superChamp.scrollView != null )
		{
			superChamp.scrollView.fullScroll( ScrollView.FOCUS_UP );
			View corps = superChamp.scrollView.getChildAt( 0 );
			if( corps instanceof HorizontalScrollView )
			{
				((HorizontalScrollView)corps).fullScroll( View.FOCUS_LEFT );
			}
		}
	}
}
