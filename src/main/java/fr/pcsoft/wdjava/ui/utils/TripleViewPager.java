/*
 * A ViewPager base class that keeps three page views made by the subclass, serves them through
 * ViewPagerAdapter and always treats index 1 as the current page. The subclass sets the fields its
 * createView reads, then calls initPages, which fills the list, installs the adapter and a
 * LoopPageChangeListener, and jumps to the middle page without animation. showNext and
 * showPrevious move to index 2 or 0. The previous, current and next getters read indexes 0, 1 and
 * 2, and return null until initPages has filled the list.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TripleViewPager<T extends View> extends ViewPager
{
	private static final int PAGE_COUNT = 3;
	List<T> views = new ArrayList<T>( PAGE_COUNT);

    public void onAttach()
    {
        // After this the list is null, so initPages, the view getters and the adapter must not run
        // again on this instance.
        if( views != null)
        {
        	views.clear();
        	views = null;
        }
    }
	
	public TripleViewPager(Context context)
	{
		super(context);
	}

	/**
	 * Creates the three pages and shows the middle one: called by the subclass once the fields that createView
	 * reads are set.
	 */
	protected final void initPages(Context context)
	{
		for( int i=0;i< PAGE_COUNT;i++)
		{
			this.views.add(createView( context));
		}
		
		this.setAdapter(new ViewPagerAdapter( this));

		this.setOnPageChangeListener(new LoopPageChangeListener( this));

		setCurrentItem(getCurrentIndex(), false);
	}
	
	public abstract void refreshViews();
	
	public abstract void onPageSelected();
	
	public abstract T createView(Context context);

	public abstract void initViews();
	
    final int getCurrentIndex() 
    {
        return 1;
    }
    
    public final T getCurrentView() 
    {
        int index = getCurrentIndex();
        return index>=0&&index<views.size()?views.get(index):null;
    }

    public final T getPreviousView() 
    {
        int index = getCurrentIndex() - 1;
        return index>=0&&index<views.size()?views.get(index):null;
    }

    public final T getNextView() 
    {
        int index = getCurrentIndex() + 1;
        return index>=0&&index<views.size()?views.get(index):null;
    }

    public final void showNext( boolean smooth) 
    {
    	setCurrentItem(getCurrentIndex() + 1, smooth);
    }

    public final void showPrevious( boolean smooth) 
    {
    	setCurrentItem(getCurrentIndex() - 1, smooth);
    }
}
